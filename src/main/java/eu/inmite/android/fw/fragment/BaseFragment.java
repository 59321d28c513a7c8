package eu.inmite.android.fw.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import eu.inmite.android.fw.interfaces.IBackReceiver;

/**
 * Fragment base: keeps the host context in mContext from onAttach on, and lets the activity
 * offer back presses to it.
 */
public class BaseFragment extends Fragment implements IBackReceiver {

	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		// Assigned before super.onAttach, which calls the deprecated onAttach(Activity), so an
		// override of that already sees mContext.
		mContext = context;
		super.onAttach(context);
	}

	/**
	 * @return true when the press is consumed here; false lets the activity go back as usual
	 */
	@Override
	public boolean onBackPressed(boolean proposedQuit) {
		return false;
	}
}
