package eu.inmite.android.fw.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RowHolderLayoutTest {

    @Test
    public void atMostWidthKeepsThePadding() {
        RowHolderLayout row = new RowHolderLayout(RuntimeEnvironment.getApplication(), "Title", "Value");
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, row.getMeasuredWidth());
    }
}
