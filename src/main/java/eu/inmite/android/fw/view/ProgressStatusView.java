package eu.inmite.android.fw.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import eu.inmite.android.fw.DebugLog;

/**
 * View that handles displaying progress dialog.
 * There are two possible states:
 * - indeterminate progress - centered at the screen with optional progress message
 * - error - optional progress, optional message
 * <p/>
 * View can be used in different ways depending on what use-case fits your need:
 * - {@link #showProgressTop()}: top progress bar, intended when you show partial content and you want to notify
 * user that some additional content is loading. If error occurs it is shown as Crouton.
 * - {@link #showProgress()}: modal progress which block entire screen, if something goes bad, displays
 * error info in the view and blocks the screen until user will take some action.
 * - {@link #showProgressWithContent(String)}: modal progress which blocks entire screen, but if something goes bad
 * it will automatically dismiss this view (assuming that partial content will be displayed under).
 */
public class ProgressStatusView extends FrameLayout {
    /**
     * Indices of the children of vProgressMessageSwitcher: message, error and empty. They are also
     * saved and restored as "type", so their order must match the layout.
     */
    private static int VIEW_MESSAGE = 0;
    private static int VIEW_ERROR = 1;
    private static int VIEW_EMPTY = 2;

    /**
     * True while the full-screen overlay (modal or with content) is shown; repeated show calls
     * then only update the text and do not restart the animation.
     */
    private boolean mActive = false;
    /**
     * mActiveBlockingWithContent is set only through setBackground(true) and cleared by hideAll; it
     * makes errors auto-dismiss and makes Back be consumed.
     */
    private boolean mActiveBlockingWithContent, mTopProgressActive;
    private Handler mHandler = new Handler();
    /**
     * Keeps the same error from being shown twice as a Crouton; it is reset whenever a new
     * progress starts.
     */
    private String mLastDisplayedError;
    /**
     * Checked before the timed auto-hide, so no animation is started on a view that has left the
     * window.
     */
    private boolean mAttached;

    @BindView(R.id.progress_content)
    ViewGroup vProgressContent;
    @BindView(R.id.progress_center)
    ProgressBar vProgressBarCenter;
    @BindView(R.id.progress_top)
    ProgressBar vProgressTop;
    @BindView(R.id.progress_message)
    TextView vProgressMessage;
    @BindView(R.id.progress_error_message)
    TextView vProgressErrorMessage;
    @BindView(R.id.progress_message_switcher)
    ViewAnimator vProgressMessageSwitcher;

    public ProgressStatusView(Context context) {
        super(context);
    }

    public ProgressStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding runs before the edit-mode return so the fields are set in the layout preview
        // too.
        ButterKnife.bind(this, this);

        if (isInEditMode()) {
            return;
        }

        vProgressMessage = (TextView) findViewById(R.id.progress_message);
        vProgressContent.setVisibility(View.GONE);
        vProgressTop.setVisibility(View.GONE);
        // The top bar uses its own horizontal indeterminate drawable in place of the theme
        // default.
        vProgressTop.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.ptr_progress_indeterminate_horizontal_holo));
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        mAttached = true;
        super.onAttachedToWindow();
    }

    /**
     * Show indeterminate progress dialog. The progress bar and message appear after 300ms.
     */
    public void showProgress() {
        showProgress(null);
    }

    /**
     * Show indeterminate progress dialog. The progress bar and message appear after 300ms.
     *
     * @param message optional message
     */
    public void showProgress(String message) {
        DebugLog.d("ProgressStatusView.showProgress()");
        vProgressMessage.setText(message);
        // An earlier error may have hidden the spinner with hideAnim(..., false).
        vProgressBarCenter.setVisibility(VISIBLE);
        vProgressMessageSwitcher.setDisplayedChild(VIEW_MESSAGE);
        if (mActive) {
            return;
        }

        mActive = true;
        mLastDisplayedError = null;
        setBackground(false);
        // The overlay blocks at once, but the spinner and text stay INVISIBLE for 300ms, so fast
        // loads never flash a spinner.
        vProgressContent.setVisibility(VISIBLE);
        vProgressMessage.setVisibility(INVISIBLE);
        vProgressBarCenter.setVisibility(INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.d("ProgressStatusView.showProgress() - display progress");
                showAnim(vProgressBarCenter);
                showAnim(vProgressMessage);
            }
        }, 300);
    }

    /**
     * Show indeterminate progress dialog on the top of full screen overlay.
     * Displays the view right away. If error occurs, it displays the error message and dismisses itself after a while.
     *
     * @param message optional message
     */
    public void showProgressWithContent(String message) {
        vProgressMessage.setText(message);
        // The spinner is made visible here because an earlier error may have hidden it with
        // hideAnim(..., false).
        vProgressBarCenter.setVisibility(VISIBLE);
        vProgressMessageSwitcher.setDisplayedChild(VIEW_MESSAGE);
        // Taking focus lets onKeyUp see the Back key while content is shown under the overlay.
        setFocusableInTouchMode(true);
        requestFocus();
        if (mActive) {
            return;
        }

        mActive = true;
        mLastDisplayedError = null;
        setBackground(true);
        showAnim(vProgressContent);
    }

    /**
     * Show top progress bar.
     */
    public void showProgressTop() {
        DebugLog.d("ProgressStatusView.showProgressTop() - " + getContext());
        mTopProgressActive = true;
        mLastDisplayedError = null;
        showAnim(vProgressTop);
    }

    /**
     * Show <code>error</code> and hide the top progress.
     */
    public void showError(final String error, final int errorCode) {
        // An overlay error takes precedence over the top bar; when neither is active the error is
        // dropped.
        DebugLog.d("ProgressStatusView.showError(" + error + "), mActive:" + mActive + ", mActiveBlockingWithContent:" + mActiveBlockingWithContent);
        if (mActive) {
            hideTopProgress();
            // Stored right away, so a later Crouton for the same text is skipped.
            showNoContentError(error, errorCode);
            mLastDisplayedError = error;
        } else if (mTopProgressActive) {
            hideAll();

            // Checked both now and when the delayed Crouton runs, because another error may have
            // been shown within the 300ms.
            if (!error.equals(mLastDisplayedError)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!error.equals(mLastDisplayedError)) {
                            DebugLog.d("ProgressStatusView.showError(" + error + ") - crouton");
                            // Needs an Activity context; any other context makes this cast throw.
                            Crouton.makeText((Activity) getContext(), error, Style.ALERT).show();
                            mLastDisplayedError = error;
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Show <code>error</code> in this view delayed by 600ms.
     */
    public void showNoContentError(final String error, final int errorCode) {
        DebugLog.d("ProgressStatusView.showNoContentError()");
        // The 600ms delay lets the 300ms show animation finish before the error replaces the
        // message.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.d("ProgressStatusView.showNoContentError() - after delay");
                vProgressMessageSwitcher.setDisplayedChild(VIEW_ERROR);
                vProgressErrorMessage.setText(error);
                hideAnim(vProgressBarCenter, false);

                // Only the overlay with content dismisses itself; the opaque modal overlay keeps
                // the error until hideAll().
                if (mActiveBlockingWithContent) {
                    // remove everything else
                    mHandler.removeCallbacksAndMessages(null);
                    // user can touch the screen to remove error message
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideAll();
                            v.setOnClickListener(null);
                        }
                    });
                    requestFocus();

                    // Visible time grows with the text, e.g. a 25-character message stays for
                    // 2500ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // hide this screen after a delay based on the message length
                            if (mAttached) {
                                hideAll();
                            }
                        }
                    }, vProgressErrorMessage.getText().length() * 100);
                }
            }
        }, 600);
    }

    /**
     * Also switches back to the message child, so any earlier error text is hidden.
     */
    private void setBackground(boolean transparent) {
        if (transparent) {
            mActiveBlockingWithContent = true;
            vProgressContent.setBackgroundResource(R.color.progress_bg_transparent);
            vProgressMessage.setTextAppearance(getContext(), R.style.TextAppearanceProgress_TransparentBg);
            vProgressErrorMessage.setTextAppearance(getContext(), R.style.TextAppearanceProgress_TransparentBg);
        } else {
            mActiveBlockingWithContent = false;
            vProgressContent.setBackgroundResource(R.color.progress_bg_opaque);
            vProgressMessage.setTextAppearance(getContext(), R.style.TextAppearanceProgress_OpaqueBg);
            vProgressErrorMessage.setTextAppearance(getContext(), R.style.TextAppearanceProgress_OpaqueBg);
        }
        vProgressMessageSwitcher.setDisplayedChild(VIEW_MESSAGE);
    }

    /**
     * Hide all progress and error views.
     */
    public void hideAll() {
        DebugLog.d("ProgressStatusView.hideAll()");
        // Drops any pending delayed show, error or Crouton, so none of them fires after the hide.
        mHandler.removeCallbacksAndMessages(null);
        setFocusableInTouchMode(false);
        setClickable(false);
        mActiveBlockingWithContent = false;

        // Fade out only when shown, so repeated calls do not start a second animation.
        if (mActive) {
            mActive = false;
            hideAnim(vProgressContent, true);
        }

        hideTopProgress();
    }

    public void hideTopProgress() {
        DebugLog.d("ProgressStatusView.hideTopProgress() - " + getContext());

        if (mTopProgressActive) {
            mTopProgressActive = false;
            hideAnim(vProgressTop, true);
        }
    }

    /**
     * The state is wrapped in a Bundle with the superclass state under "instanceState";
     * onRestoreInstanceState unwraps the same keys.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("active", mActive);
        bundle.putBoolean("topProgressActive", mTopProgressActive);
        bundle.putString("message", vProgressMessage.getText().toString());
        bundle.putString("errorMessage", vProgressErrorMessage.getText().toString());
        bundle.putBoolean("transparentBackground", mActiveBlockingWithContent);
        bundle.putInt("type", vProgressMessageSwitcher.getDisplayedChild());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mActive = bundle.getBoolean("active");
            mTopProgressActive = bundle.getBoolean("topProgressActive");
            vProgressMessage.setText(bundle.getString("message"));
            vProgressErrorMessage.setText(bundle.getString("errorMessage"));
            // Visibility is set directly without animation, and pending delayed runnables are not
            // restored.
            vProgressContent.setVisibility(mActive ? VISIBLE : GONE);
            vProgressTop.setVisibility(mTopProgressActive ? VISIBLE : GONE);
            setBackground(bundle.getBoolean("transparentBackground"));
            vProgressMessageSwitcher.setDisplayedChild(bundle.getInt("type"));
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the overlay with content is active, Back is always consumed; it dismisses only
        // once the error is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && mActiveBlockingWithContent) {
            if (vProgressMessageSwitcher.getDisplayedChild() == VIEW_ERROR) {
                hideAll();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Clearing a running animation first keeps an old hide listener from setting the view GONE
     * after this show.
     */
    private void showAnim(final View view) {
        view.clearAnimation();
        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animation starts before view is visible and after it finishes it won't be shown until we request the redraw
                view.postInvalidate();
            }
        });
        view.startAnimation(anim);
    }

    /**
     * When gone is false the view stays INVISIBLE and keeps its space; the spinner in the error
     * state uses this.
     */
    private void hideAnim(final View view, final boolean gone) {
        view.clearAnimation();
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(gone ? View.GONE : View.INVISIBLE);
            }
        });
        view.startAnimation(anim);
    }
}
