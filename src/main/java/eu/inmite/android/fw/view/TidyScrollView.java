package eu.inmite.android.fw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * An extension of ScrollView that attempts to 'suss' out
 * horizontal motion events and pass them along to any child
 * views that use horizontal scrolling.
 */
public class TidyScrollView extends ScrollView {
    /**
     * Tri-state per gesture: null means not decided yet, true means horizontal (children keep
     * events), false means vertical (normal scroll).
     */
    private Boolean mForceTakeOff = null;
    private int mLastMotionX;
    private int mLastMotionY;

    public TidyScrollView(Context aContext) {
        super(aContext);
    }

    public TidyScrollView(Context aContext, AttributeSet aAttributes) {
        super(aContext, aAttributes);
    }

    public TidyScrollView(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
    }

    /**
     * Attempt to figure out if a touch event is straight up and down
     * or not. We'll take a given horizontal direction as a sign we
     * should let any child views have the event instead.
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent aEvent) {
        // we must keep passing this down to our superclass so we don't bork its unique behavior
        boolean result = super.onInterceptTouchEvent(aEvent);

        // masked action is the real motion we want to process, since mask shows if it's a special multitouch case
        int action = aEvent.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // It decides only once per gesture, on the first move the ScrollView wants to
                // intercept.
                if (result && (null == mForceTakeOff)) {
                    int x = (int) aEvent.getX();
                    int y = (int) aEvent.getY();
                    int deltaX = Math.abs(x - mLastMotionX);
                    int deltaY = Math.abs(y - mLastMotionY);
                    // Ties go to vertical scrolling.
                    if (deltaX > deltaY) {
                        mForceTakeOff = true;
                        // we'll usurp it and tell our parent's method we're not
                        // stealing it, and so our parent doesn't, either, and
                        // also, importantly, our parent doesn't refuse to let us
                        // horizontally scroll!
                        result = false;
                    } else {
                        mForceTakeOff = false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The down position is the origin for the direction test; later moves do not
                // update it. A new gesture is decided again, even when the last one's up went to a
                // child that disallowed interception.
                mForceTakeOff = null;
                mLastMotionX = (int) aEvent.getX();
                mLastMotionY = (int) aEvent.getY();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel and up both end the gesture, so the next gesture is decided again.
                mForceTakeOff = null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mForceTakeOff = null;
                break;
            }
            default:
                break;
        }
        if (mForceTakeOff != null) {
            // Once horizontal is decided, the rest of the gesture is never intercepted.
            return !mForceTakeOff ? result : false;
        } else {
            return result;
        }
    }
}
