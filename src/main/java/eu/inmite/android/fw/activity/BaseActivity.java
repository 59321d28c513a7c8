package eu.inmite.android.fw.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import eu.inmite.android.fw.helper.GAHelper;
import eu.inmite.android.fw.interfaces.IBackReceiver;
import eu.inmite.android.fw.interfaces.ITitleProvider;

/**
 * Base wrapper abstract class for all activities. Child activities should extend this base activity without caring
 * about the layout and how fragments are organized.
 * <p/>
 * <b>1. intention: </b>BaseActivity should act as an abstraction of common activities without need to know how
 * fragments are handled.
 * <b>2. intention: </b>It should be as easy to write a fragment as it for a standard layout.
 */
public abstract class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Based on the screen layout and intent structure this method
	 * shows the activity or a new fragment for the better UX.
	 *
	 * @param intent
	 */
	public void openActivityOrFragment(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Copies the intent's data URI and action under the "_uri" and "_action" keys, then all
	 * extras, so a fragment can read them from its arguments. A null intent yields an empty
	 * bundle.
	 */
	public static Bundle intentToFragmentArguments(Intent intent) {
		Bundle arguments = new Bundle();
		if (intent == null) {
			return arguments;
		}

		final Uri data = intent.getData();
		if (data != null) {
			arguments.putParcelable("_uri", data);
		}

		final String action = intent.getAction();
		if (action != null) {
			arguments.putString("_action", action);
		}

		final Bundle extras = intent.getExtras();
		if (extras != null) {
			// Extras go in last, so an extra named "_uri" or "_action" overwrites the value stored
			// above.
			arguments.putAll(intent.getExtras());
		}

		return arguments;
	}

	/**
	 * Inverse of intentToFragmentArguments: "_uri" and "_action" become the data and action,
	 * everything else becomes extras. A null bundle yields an empty intent.
	 */
	public static Intent fragmentArgumentsToIntent(Bundle arguments) {
		Intent intent = new Intent();
		if (arguments == null) {
			return intent;
		}

		final Uri data = arguments.getParcelable("_uri");
		if (data != null) {
			intent.setData(data);
		}

		final String action = arguments.getString("_action");
		if (action != null) {
			intent.setAction(action);
		}

		// All arguments are copied first and the two reserved keys are then removed, so they never
		// show up as extras.
		intent.putExtras(arguments);
		intent.removeExtra("_uri");
		intent.removeExtra("_action");

		return intent;
	}

	public boolean isConnectionAvailable() {
		//check for network availability
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// SUSPENDED counts as available too, so true does not guarantee traffic can flow right
		// now.
		return (networkInfo != null &&
				(networkInfo.getState() == NetworkInfo.State.CONNECTED ||
						networkInfo.getState() == NetworkInfo.State.SUSPENDED));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so every started activity is reported as stopped as
		// well.
		GAHelper.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GAHelper.activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home press is reported here, but the item is still passed on to super, whose return
		// value is what this method returns.
		if (item.getItemId() == android.R.id.home) {
			onHomePressed();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A current fragment implementing IBackReceiver may consume the press by returning true;
	 * otherwise goToBack runs.
	 */
	protected void onHomePressed() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null) {
			if (fragment instanceof IBackReceiver) {
				final IBackReceiver br = (IBackReceiver) fragment;
				if (br.onBackPressed(true)) {
					return;
				}
			}
		}
		goToBack();
	}

	// onHomePressed passes true to IBackReceiver.onBackPressed, the back key passes false
	@Override
	public void onBackPressed() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null) {
			if (fragment instanceof IBackReceiver) {
				final IBackReceiver br = (IBackReceiver) fragment;
				if (br.onBackPressed(false)) {
					return;
				}
			}
		}
		// Removes the current fragment before the default back handling, so it is gone even if
		// super finishes the activity.
		removeCurrentFragment();
		super.onBackPressed();
	}

	/**
	 * Go back to previous fragment;
	 *
	 * @return true if returned back successfully, false otherwise *
	 */
	public boolean goToBackFragment() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			removeCurrentFragment();
			getSupportFragmentManager().popBackStack();
			return true;
		}
		return false;
	}

	/**
	 * Go back to previous activity, or to the previous fragment within an activity. If there isn't another
	 * activity to go to, it will behave just as if the user has pressed the home button.
	 *
	 * @return true if returned back successfully, false otherwise
	 */
	public boolean goToBack() {
		// Fragment history wins over activity history: the activity is finished only when the back
		// stack is empty.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			removeCurrentFragment();
			getSupportFragmentManager().popBackStack();
			return true;
		} else {
			// A task root is never finished here and false is returned, so the app is not closed
			// from home.
			if (!isTaskRoot()) {
				finish();
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes back stack fragmens.
	 */
	public void clearFragmentsBackStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, synchronously.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Return current fragment from fragment manager based on passed fragment tag;
	 *
	 * @return current tagged fragment or a null value
	 */
	public Fragment getCurrentFragment() {
		// Returns null here, so the back handlers skip IBackReceiver until a subclass overrides
		// this.
		return null;
	}

	public void removeCurrentFragment() {
		// override this in a child activity with fragment containers
	}


	/**
	 * A positive title from ITitleProvider wins; otherwise "titleResourceId" in args may hold
	 * literal text or a string resource id.
	 */
	protected CharSequence getFragmentBreadCrumbTitle(Fragment f, Bundle args) {
		if (f instanceof ITitleProvider) {
			int title = ((ITitleProvider) f).getTitle();
			if (title > 0) {
				return getString(title);
			}
		}
		if (args != null) {
			Object o = args.get("titleResourceId");
			if (o instanceof CharSequence) {
				return (CharSequence) o;
			} else if (o instanceof Number) {
				// The cast is to Integer, so a Long or other non-Integer Number under this key
				// throws ClassCastException.
				return getString(((Integer) o));
			}
		}
		return null;
	}

	public void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(), 0);
	}

}
