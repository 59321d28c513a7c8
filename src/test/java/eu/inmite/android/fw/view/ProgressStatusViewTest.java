package eu.inmite.android.fw.view;

import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.obrirel.sauto.R;

@RunWith(RobolectricTestRunner.class)
public class ProgressStatusViewTest {

    @Test
    public void backIsNotConsumedOnceTheOverlayIsHidden() {
        ProgressStatusView view = (ProgressStatusView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_progress, null);
        view.showProgressWithContent("Loading");
        view.hideAll();
        assertFalse(view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }
}
