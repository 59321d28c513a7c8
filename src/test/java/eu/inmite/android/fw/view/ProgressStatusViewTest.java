/*
 * Tests how ProgressStatusView handles the back key once it is hidden, and whether its spinner
 * returns after an error is followed by a new progress call.
 */
package eu.inmite.android.fw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import android.view.KeyEvent;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cz.obrirel.sauto.R;

@RunWith(RobolectricTestRunner.class)
public class ProgressStatusViewTest {

    @Test
    public void backIsNotConsumedOnceTheOverlayIsHidden() {
        ProgressStatusView view = (ProgressStatusView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_progress, null);
        view.showProgressWithContent("Loading");
        view.hideAll();
        // Back must fall through once hideAll has run after showProgressWithContent.
        assertFalse(view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void retryAfterAnErrorShowsTheSpinnerAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressStatusView view = (ProgressStatusView) LayoutInflater.from(activity)
                .inflate(R.layout.view_progress, null);
        // Unlike the first test, the view sits in a set-up activity's window before any state is
        // shown.
        activity.setContentView(view);
        view.showProgress("Loading");
        // idleFor advances Robolectric's clock and runs the delayed tasks due within that time, so
        // each state change has settled before the spinner is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.showError("Failed", -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View spinner = view.findViewById(R.id.progress_center);
        // The spinner is invisible after the error; the next showProgress must make it visible
        // again.
        assertEquals(View.INVISIBLE, spinner.getVisibility());

        view.showProgress("Loading again");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }
}
