package cz.obrirel.sauto.activity;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.service.AppSettingsService;
import cz.obrirel.sauto.stats.SautoStatEvents;
import cz.obrirel.sauto.view.AppProgressStatusView;
import cz.obrirel.stats.SznStats;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.activity.BaseSinglePaneActivity;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.utils.UIUtils;

/**
 * Project base activity. Used mainly for managing layout stuff as screen density management etc.
 *
 * <p>To layout used in this class need to have progress bar if you want to have some progress displaying on the
 * screen, <br /> i.e. when fetching data from server or some heavy background operations are running.
 * In your activity, just call showProgress, hideProgress to display/hide progress
 * on the screen</p>
 *
 * @see #showProgress()
 * @see #hideProgress()
 * @see #showProgress(String)
 * @see #showProgressWithContent(String, int)
 * @see #showError(String, int)
 */
public abstract class ProjectBaseActivity extends BaseSinglePaneActivity
		implements Handler.Callback {

	protected ApiService mApi;

	private int previousDisplayOptions;

	private AppProgressStatusView vProgressView;

	/**
	 * Order matters: super.onCreate must set the content first, because the progress view is
	 * inflated into android.R.id.content right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.v("ProjectBaseActivity.onCreate()");
		super.onCreate(savedInstanceState);

		printDebugInfo();

		// The listener registered here is removed in onDestroy; both must stay paired or the
		// activity stays referenced by the global handler.
		SL.get(getApplicationContext(), GlobalHandlerService.class).addListener(this);

		mApi = SL.get(getApplicationContext(), ApiService.class);

		LayoutInflater inflater = getLayoutInflater();

		// hijack the whole R.id.content and add Progress View
		ViewGroup grandParent = findViewById(android.R.id.content);
		// Attaching to the root content and calling bringToFront keeps the progress overlay drawn
		// above whatever the pane adds.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.view_progress, grandParent, true);

		vProgressView = v.findViewById(R.id.progress_layout);
		vProgressView.bringToFront();

		if (getSupportActionBar() != null) {
			ActionBar ab = getSupportActionBar();

			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
		}
	}


	/**
	 * Show spinner progress on the side of the window
	 */
	public void showProgress() {
		// Unlike the other show/hide methods this one has no isFinishing guard, so it also runs
		// while the activity is closing.
		vProgressView.showProgress();
	}

	/**
	 * Show spinner progress on the side of the window and the text message
	 *
	 * @param text progress text message
	 */
	public void showProgress(String text) {
		// Calls made after finish() starts are ignored, so late background results do not touch a
		// closing screen.
		if (isFinishing()) return;
		vProgressView.showProgress(text);
	}

	/**
	 * Show error message
	 *
	 * @param text    error text message
	 * @param errorCode error code
	 */
	public void showError(String text,
			int errorCode) {
		if (isFinishing()) return;
		vProgressView.showError(text, errorCode);
	}

	/**
	 * Show no-content message with an image instead of the progress. For example when user has zero favorites
	 *
	 * @param text          text message
	 * @param errorCode     error code
	 */
	public void showProgressWithContent(String text,int errorCode) {
		if (isFinishing()) return;
		vProgressView.showNoContentError(text, errorCode);
	}

	/**
	 * Hide progress from the side of the window
	 */
	public void hideProgress() {
		if (isFinishing()) return;
		vProgressView.hideAll();
	}

	/**
	 * @return theme resource id
	 */
	private int getThemeResourceId() {
		// Stays -1 when the package manager cannot find this component.
		int themeId = -1;
		try {
			themeId = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		return themeId;
	}

	private void printDebugInfo() {
		// dump density info
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DebugLog.i("Device density: " + metrics.densityDpi);
		// dump screen size information
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE) {
			DebugLog.i("Device size is: LARGE");
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			DebugLog.i("Device size is: XLARGE");
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			DebugLog.i("Device size is: NORMAL");
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL) {
			DebugLog.i("Device size is: SMALL");
		}
		DebugLog.i("Device is tablet: " + UIUtils.isHoneycombTablet(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		item.getItemId();

		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onStart() {
		super.onStart();

		// The first-start event is logged once; clearing the flag right after keeps later activity
		// starts from logging it again.
		if (SL.get(getApplicationContext(), AppSettingsService.class).isFirstRun()) {
			SznStats.INSTANCE.logEvent(SautoStatEvents.createFirstStartEvent());
			SL.get(getApplicationContext(), AppSettingsService.class).setFirstRun(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pending croutons are cancelled so none are shown for a destroyed activity.
		SL.get(this, GlobalHandlerService.class).removeListener(this);
		Crouton.cancelAllCroutons();

		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks every message as handled so it is not passed on; while finishing,
		// false lets it go on.
		if (isFinishing()) return false;

		// we handle all and do not propagate
		return true;
	}

	@Override
	public void onLowMemory() {
		DebugLog.wtf("ProjectBaseActivity.onLoweMemory()");
		System.gc();
		super.onLowMemory();
	}

	@Override
	protected Fragment onCreatePane() {
		return null;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Assumes an action bar exists; unlike onCreate there is no null check, so a theme without
		// one fails here.
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void setTitle(int title) {
		getSupportActionBar().setTitle(title);
	}

	@Override
	public boolean goToBack() {
		// Back first pops this activity's fragment stack; only with an empty stack and another
		// activity below it does it finish. Returning false leaves the root activity to the
		// default back handling.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			removeCurrentFragment();
			getSupportFragmentManager().popBackStack();
			return true;
		}
		if (!isTaskRoot()) {
			finish();
			return true;
		}
		return false;
	}

	private boolean isTablet() {
		// LARGE or XLARGE counts as a tablet, since the size constants increase with screen size.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
