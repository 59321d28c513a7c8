/*
 * Feeds intercept calls straight to TidyScrollView to check that a gesture judged horizontal does
 * not block a vertical one that follows without an UP.
 */
package eu.inmite.android.fw.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TidyScrollViewTest {

    private static boolean intercepts(TidyScrollView view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean result = view.onInterceptTouchEvent(event);
        event.recycle();
        return result;
    }

    @Test
    public void verticalGestureScrollsAfterAHorizontalOneWithoutUp() {
        TidyScrollView view = new TidyScrollView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        // A 2000 px child in a 300 px viewport gives the view content to scroll.
        child.setMinimumHeight(2000);
        view.addView(child);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);

        // a horizontal child takes the rest of this gesture, so its up never comes here
        intercepts(view, MotionEvent.ACTION_DOWN, 50, 100);
        // A move of 200 px across and 50 down is horizontal, so the view leaves it alone.
        assertFalse(intercepts(view, MotionEvent.ACTION_MOVE, 250, 150));

        // The new DOWN must reset what the earlier gesture left. A move of 5 across and 100 down
        // is then intercepted.
        intercepts(view, MotionEvent.ACTION_DOWN, 50, 100);
        assertTrue(intercepts(view, MotionEvent.ACTION_MOVE, 55, 200));
    }
}
