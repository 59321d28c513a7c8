package eu.inmite.android.fw.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.R;

/**
 * End-user should extend this abstract class for a simple one pane activity implementation.
 * <p/>
 * <b>Important:</b> see {@link eu.inmite.android.fw.interfaces.ITitleProvider} on a specific part on how to properly define title for
 * an action bar or a tab widget.
 */
public abstract class BaseSinglePaneActivity extends BaseActivity {

	public static String ROOT_FRAGMENT_TAG = "eu.inmite.ROOT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain R.id.root_container, the container every fragment transaction
		// here targets.
		setContentView(getContentViewResourceId());

		if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
			setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
		}
		// Only on a fresh start: after recreation the fragment manager restores the root fragment
		// itself, and adding it again would duplicate it.
		if (savedInstanceState == null) {
			//initial layout
			Fragment pane = onCreatePane();
			if (pane != null) {
				Bundle arguments = pane.getArguments();
				if (arguments == null) {
					arguments = new Bundle();
				}
				// Intent values are merged over arguments the pane set itself, so a matching key
				// from the intent replaces the pane's value.
				arguments.putAll(intentToFragmentArguments(getIntent()));
				pane.setArguments(arguments);
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.root_container, pane, ROOT_FRAGMENT_TAG)
						.commit();
			}
		}
	}

	@Override
	public Fragment getCurrentFragment() {
		// Every fragment is added or replaced with ROOT_FRAGMENT_TAG, so the tag always finds the
		// one shown in root_container.
		return getSupportFragmentManager().findFragmentByTag(ROOT_FRAGMENT_TAG);
	}

	public void removeCurrentFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(ROOT_FRAGMENT_TAG);

		if (fragment != null) {
			fragmentTransaction.remove(fragment);
		}

		// Commits even with nothing to remove; the commit is asynchronous, so the fragment is
		// still found until the transaction runs.
		fragmentTransaction.commit();
	}

	/**
	 * Single pane activity will use this fragment as root.
	 *
	 * @return root activity fragment
	 */
	protected abstract Fragment onCreatePane();


	protected int getContentViewResourceId() {
		return R.layout.activity_singlepane_empty;
	}

	/**
	 * Call this method when you want to switch to new fragment.
	 *
	 * @param desiredFragmentClass desired fragment class
	 * @param fragmentArguments    desired fragment arguments
	 */
	public <T extends Fragment> T replaceFragment(Class<T> desiredFragmentClass, Bundle fragmentArguments) {
		return replaceFragment(desiredFragmentClass, fragmentArguments, true);
	}

	/**
	 * Call this method when you want to switch to new fragment.
	 *
	 * @param desiredFragmentClass desired fragment class
	 * @param fragmentArguments    desired fragment arguments
	 * @param addToBackStack       add fragment to back stack
	 */
	public <T extends Fragment> T replaceFragment(Class<T> desiredFragmentClass, Bundle fragmentArguments,
												  boolean addToBackStack) {

		try {
			// Needs a public no-argument constructor; any failure, including from the commit
			// below, is logged and null is returned.
			T f = desiredFragmentClass.newInstance();
			if (fragmentArguments != null) {
				f.setArguments(fragmentArguments);
			}

			return replaceFragment(f, addToBackStack);
		} catch (Exception e) {
			DebugLog.e("replaceFragment failed", e);
			return null;
		}
	}

	/**
	 * Call this method when you want to switch to new fragment.
	 *
	 * @param desiredFragment desired fragment
	 * @param addToBackStack  add fragment to back stack
	 */
	public <T extends Fragment> T replaceFragment(T desiredFragment, boolean addToBackStack) {
		FragmentManager fm = getSupportFragmentManager();

		try {
			FragmentTransaction ft = fm.beginTransaction();

			if (addToBackStack) {
				ft.addToBackStack(null);
			}

			// Must run before the transition hook and replace so the crumb title comes from the
			// fragment's own arguments.
			ft.setBreadCrumbTitle(getFragmentBreadCrumbTitle(desiredFragment, desiredFragment.getArguments()));

			// Subclasses may override this hook to change animations or the transaction before the
			// replace is added; the default uses a fade.
			onBeforeCommitReplaceFragment(fm, ft, desiredFragment);
			ft.replace(R.id.root_container, desiredFragment, ROOT_FRAGMENT_TAG);
			ft.commit();
			return desiredFragment;
		} catch (Exception e) {
			DebugLog.e("replaceFragment failed", e);
			return null;
		}
	}

	/**
	 * Call this method when you want to switch to new fragment.
	 *
	 * @param desiredFragmentClass desired fragment class
	 * @param fragmentArguments    desired fragment arguments
	 */
	public <T extends Fragment> T replaceFragment(FragmentTransaction transaction, Class<T> desiredFragmentClass,
												  Bundle fragmentArguments) {
		try {
			T f = desiredFragmentClass.newInstance();
			if (fragmentArguments != null) {
				f.setArguments(fragmentArguments);
			}

			return replaceFragment(transaction, f);
		} catch (Exception e) {
			DebugLog.e("replaceFragment failed", e);
			return null;
		}
	}

	/**
	 * Call this method when you want to switch to new fragment.
	 *
	 * @param desiredFragment desired fragment
	 */
	public <T extends Fragment> T replaceFragment(FragmentTransaction ft, T desiredFragment) {
		FragmentManager fm = getSupportFragmentManager();
		try {
			ft.setBreadCrumbTitle(getFragmentBreadCrumbTitle(desiredFragment, desiredFragment.getArguments()));

			onBeforeCommitReplaceFragment(fm, ft, desiredFragment);
			ft.replace(R.id.root_container, desiredFragment, ROOT_FRAGMENT_TAG);
			return desiredFragment;
		} catch (Exception e) {
			DebugLog.e("replaceFragment failed", e);
			return null;
		}
	}

	protected void onBeforeCommitReplaceFragment(FragmentManager fm, FragmentTransaction ft,
												 Fragment desiredFragment) {
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	}

}
