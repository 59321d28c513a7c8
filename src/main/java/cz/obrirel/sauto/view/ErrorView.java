/*
 * An error or empty-state panel with a dog picture, a speech-bubble image and a message, whose
 * images and text callers set directly. A tap action on the bubble can be switched on: the handler
 * asks the hosting activity for its current fragment and calls refresh on it when that fragment
 * supports refreshing. Switching the action off removes the listener and hides the refresh hint.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.ProjectBaseActivity;

import eu.inmite.android.fw.interfaces.IRefreshable;

public class ErrorView extends LinearLayout {

    @BindView(R.id.imgDog)
    ImageView mImgDog;

    @BindView(R.id.imgBubble)
    ImageView mImgBubble;

    @BindView(R.id.progress_error_message)
    TextView mTxtBubble;

    @BindView(R.id.txtRefresh)
    TextView mTxtRefresh;

    public ErrorView(final Context context) { super(context); }

    public ErrorView(final Context context, final AttributeSet attrs) { super(context, attrs); }

    public ErrorView(final Context context, final AttributeSet attrs, final int defStyle) { super(context, attrs, defStyle); }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    /**
     * Shows the empty-favourites message and leaves both images as they are.
     */
    public void setFavorite() {
        setMessage(R.string.error_favorite_empty);
    }

    public void setDog(final int resource) {
        mImgDog.setImageResource(resource);
    }

    public void setBubble(final int resource) {
        mImgBubble.setImageResource(resource);
    }

    public void setMessage(final String message) {
        mTxtBubble.setText(message);
    }

    public void setMessage(final int resource) {
        mTxtBubble.setText(resource);
    }

    /**
     * The refresh hint and the click listener are switched together, here and in
     * removeClickableBubbleAction, so the hint shows only while a tap does something.
     */
    public void setOnClickableBubbleAction() {
        mTxtRefresh.setVisibility(VISIBLE);
        mImgBubble.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // A null current fragment is logged as "null" and the tap is then ignored.
                Log.d(ErrorView.class.getSimpleName(), String.format("Refresh button clicked (%s)", ((ProjectBaseActivity) getContext()).getCurrentFragment()));
                // The context is cast to ProjectBaseActivity, so a tap throws ClassCastException
                // if the view sits in any other context. A fragment that does not implement
                // IRefreshable is left alone.
                final Fragment fragment = ((ProjectBaseActivity) getContext()).getCurrentFragment();
                if(fragment instanceof IRefreshable) {
                    ((IRefreshable)fragment).refresh();
                }
            }
        });
    }

    public void removeClickableBubbleAction() {
        mImgBubble.setOnClickListener(null);
        mTxtRefresh.setVisibility(GONE);
    }
}
