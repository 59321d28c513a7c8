package cz.obrirel.sauto.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cz.obrirel.sauto.fragment.MainFragment;

/**
 * Launcher activity, the task root showing the home screen. A push notification opens it with
 * {@link MainFragment#ARG_FILTER_PUSH_ID}; the extras reach MainFragment as its arguments, or through
 * {@link MainFragment#onNewIntent} when the activity is already running.
 */
public class MainActivity extends ProjectBaseActivity {

	@Override
	protected Fragment onCreatePane() {
		return new MainFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the push extras, not those of the launch.
		setIntent(intent);
		Fragment fragment = getCurrentFragment();
		// Extras are forwarded only to a showing MainFragment. Otherwise they are kept just in the
		// intent.
		if (fragment instanceof MainFragment && intent.getExtras() != null) {
			((MainFragment) fragment).onNewIntent(intent.getExtras());
		}
	}
}
