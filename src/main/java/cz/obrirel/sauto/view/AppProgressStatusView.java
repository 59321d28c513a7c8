/*
 * Adds a bound ErrorView to the framework's progress/status view. Before the parent shows a
 * no-content error, it decides whether the error view gets its clickable bubble action. HTTP 404
 * removes that action, and every other response code sets it.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;

import eu.inmite.android.fw.view.ProgressStatusView;

import java.net.HttpURLConnection;

public class AppProgressStatusView extends ProgressStatusView {

    @BindView(R.id.error_view)
    ErrorView vErorView;

    public AppProgressStatusView(Context context) {
        super(context);
    }

    public AppProgressStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppProgressStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Unlike the sibling views, binding happens before the parent's onFinishInflate, so
        // vErorView is assigned before the parent finishes its own inflate handling.
        ButterKnife.bind(this, this);
        super.onFinishInflate();
    }

    @Override
    public void showNoContentError(String message, int responseCode) {
        // For example, 404 removes the action, while 500 or 0 sets it.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            vErorView.removeClickableBubbleAction();
        } else {
            vErorView.setOnClickableBubbleAction();
        }
        // The error view is configured first and the parent then shows the message, so the action
        // state is already in place when the error appears.
        super.showNoContentError(message, responseCode);
    }
}
