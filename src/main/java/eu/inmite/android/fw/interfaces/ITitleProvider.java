package eu.inmite.android.fw.interfaces;

/**
 * A fragment that names its own title; a positive string resource id is used.
 */
public interface ITitleProvider {

	/**
	 * Returns a string resource id, not the title text itself.
	 */
	int getTitle();
}
