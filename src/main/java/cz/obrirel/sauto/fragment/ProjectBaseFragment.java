/*
 * Base for the app's screens: it wraps a screen layout together with a progress and error overlay,
 * sends failed API calls to that overlay, and subscribes the fragment to global handler messages
 * while it is attached. Subclasses return createView(layoutId) from onCreateView, and
 * onViewCreated then requires the progress view that createView found, throwing
 * IllegalStateException when it is missing. The error listener made in createView is set as the
 * shared ApiService default and set again on each resume. Global messages reach handleMessage,
 * which subclasses override; the base leaves every message unhandled.
 */
package cz.obrirel.sauto.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.ProjectBaseActivity;
import cz.obrirel.sauto.fcm.FcmService;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.view.AppProgressStatusView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.fragment.BaseFragment;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.net.HttpURLConnection;

public class ProjectBaseFragment extends BaseFragment implements Handler.Callback {

	private TextView mTitle;

	private AppProgressStatusView vProgressView;
	protected ApiService mApi;
	private ApiService.CallApiErrorListener mErrorListener;

	/**
	 * Casts the host activity, so the fragment must sit in a ProjectBaseActivity; any other host
	 * throws ClassCastException.
	 */
	ProjectBaseActivity getProjectActivity() {
		return (ProjectBaseActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mApi is looked up here, so createView and the error listener depend on onCreate having
		// run first.
		mApi = SL.get(mContext, ApiService.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with removeListener in onDetach, so the fragment receives global messages through
		// handleMessage while it is attached.
		SL.get(mContext, GlobalHandlerService.class).addListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		SL.get(mContext, GlobalHandlerService.class).removeListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checked on every start, so push registration is tried again on each start until
		// isPushRegistered reports true.
		if (!SL.get(mContext, FcmService.class).isPushRegistered())
			SL.get(mContext, FcmService.class).registerToFcm();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A screen shown again takes the shared error listener back from the screens opened over it.
		if (mErrorListener != null)
			mApi.setDefaultErorListener(mErrorListener);
	}

	/**
	 * Inflate content view with progress.
	 */
	protected View createView(final int layoutId) {
		// Content and progress overlay are stacked in one FrameLayout that fills its parent; the
		// overlay is inflated second, so it draws above the content.
		final FrameLayout root = new FrameLayout(getActivity());
		root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// inflate content
		inflater.inflate(layoutId, root, true);
		// inflate progress
		ViewGroup group = (ViewGroup) inflater.inflate(R.layout.view_progress, root, true);
		// inflate with attachToRoot set to true returns the root, so the progress view is looked
		// up inside the FrameLayout.
		vProgressView = (AppProgressStatusView) group.findViewById(R.id.progress_layout);

		//globally catch error
		mApi.setDefaultErorListener(mErrorListener = new ApiService.CallApiErrorListener() {
			@Override
			public void onApiCallRequestError(int code, String msg) {
				// The service keeps the listener after this fragment is gone; a gone fragment has
				// no resources or views to show the error with.
				if (!isAdded())
					return;
				// A 404 shows the search-empty text with the server's msg put into it; any other
				// HTTP code shows the generic error text; both pass the code on to the overlay.
				if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					showError(getString(R.string.error_serch_empty, msg), code);
				} else {
					showError(getString(R.string.error_unknown), code);
				}

			}

			@Override
			public void onApiCallConnectionError(ApiService.Error error) {
				if (!isAdded())
					return;
				// Connection failures carry no HTTP code, so -1 is passed as the error code.
				showError(error.getMessage(), -1);
			}
		});
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (vProgressView == null) {
			throw new IllegalStateException("No Progress view");
		}

		// Moves the overlay to the top of the FrameLayout's stacking order before the base class
		// continues.
		vProgressView.bringToFront();

		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Show progress view.
	 */

	public void showProgress() {
		// Only this overload tolerates a missing progress view; the other show and hide methods
		// expect createView to have run.
		if (vProgressView != null)
			vProgressView.showProgress();
	}

	public void showProgressTop() {
		vProgressView.showProgressTop();
	}

	public void showProgress(final String msg) {
		vProgressView.showProgress(msg);
	}

	public void showProgress(final boolean progressTop) {
		if (progressTop)
			vProgressView.showProgressTop();
		else
			vProgressView.showProgress();
	}

	public void showError(final String msg, int errorCode) {
		vProgressView.showError(msg, errorCode);
	}

	public void showProgressWithContent(final String infoMsg) { vProgressView.showProgressWithContent(infoMsg); }


	/**
	 * Hide progress view.
	 */
	public void hideProgress() {
		vProgressView.hideAll();
	}

	protected void setTitle(final int title) {
		((ProjectBaseActivity) getActivity()).getSupportActionBar().setTitle(title);
	}

	protected void setTitle(final String title) {
		((ProjectBaseActivity) getActivity()).getSupportActionBar().setTitle(title);
	}

	@Override
	public boolean onBackPressed(boolean partialActivityOnly) {
		// Any progress or error overlay is cleared before back navigation is handed to the base
		// class.
		hideProgress();
		return super.onBackPressed(partialActivityOnly);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves the message unhandled; SearchFilterFragment calls this at the end
		// of its own handling.
		return false;
	}
}
