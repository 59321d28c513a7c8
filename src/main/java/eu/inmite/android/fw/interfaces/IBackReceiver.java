package eu.inmite.android.fw.interfaces;

/**
 * Activities, components etc. can implement this to react on 'back' button
 *
 */
public interface IBackReceiver {

	/**
	 * 'Back' button pressed so synchronize and cleanup. Return true if it is 'safe' to exit
	 */
	public boolean onBackPressed(boolean proposedQuit);
}
