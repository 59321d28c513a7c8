package eu.inmite.android.fw.interfaces;

/**
 * Refreshable component
 */
public interface IRefreshable {

	/**
	 * Refresh requested
	 */
    public void refresh();

}
