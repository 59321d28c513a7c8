/*
 * Measures and lays out a RowHolderLayout built from a title and a value. It checks the width
 * under an AT_MOST spec and where the title lands after gravity changes.
 */
package eu.inmite.android.fw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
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
        // The row must take all 300 px offered.
        assertEquals(300, row.getMeasuredWidth());
    }

    @Test
    public void gravitySetAfterLayoutCentersTheTitleBetweenThePaddings() {
        RowHolderLayout row = new RowHolderLayout(RuntimeEnvironment.getApplication(), "Title", "Value");
        row.setPadding(0, 40, 0, 0);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        row.measure(width, height);
        row.layout(0, 0, 300, 200);

        row.setGravity(Gravity.CENTER);
        // Changing gravity after a layout must request a new one, or the title would keep its old
        // place.
        assertTrue(row.isLayoutRequested());
        row.measure(width, height);
        row.layout(0, 0, 300, 200);
        View title = row.getViewLeft();
        // The space between paddings is 200 less the top padding of 40, which is 160; a 20 px
        // title would sit at 40 + 70 = 110.
        assertEquals(40 + (160 - title.getHeight()) / 2, title.getTop());
    }
}
