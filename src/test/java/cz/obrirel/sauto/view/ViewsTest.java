/*
 * Robolectric tests that inflate app views inside a started RouterActivity and check edge cases:
 * taps with nothing to handle them, rows reused for new data, and a context-menu copy. Each test
 * builds its own activity through activity(), drives the views by clicks, setData calls or menu
 * actions, and reads the outcome through shadows or system services.
 */
package cz.obrirel.sauto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.fragment.CategoryListFragment;

/** Contact, error, value list and search row views in an app screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Runs a RouterActivity through create, start and resume, with CategoryListFragment passed
     * under ARG_CLASS; AppTestSupport.server() is called before the activity is built.
     */
    private static RouterActivity activity() {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
                .putExtra(RouterActivity.ARG_CLASS, CategoryListFragment.class);
        return Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
    }

    /**
     * The info repeats the name, so the rows the tests compare differ only in their image.
     */
    private static HomePageSearchesResponse.SearchItem search(String name, String image) {
        HomePageSearchesResponse.SearchItem item = new HomePageSearchesResponse.SearchItem();
        item.setName(name);
        item.setInfo(name);
        item.setImage(image);
        return item;
    }

    @Test
    public void sellerPhoneWithoutADialerAndErrorTapWithoutAScreenDoNothing() {
        RouterActivity activity = activity();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. The call tap below therefore passes only if no such exception
        // escapes the click and no started activity is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CompanyDetail seller = (CompanyDetail) LayoutInflater.from(activity).inflate(R.layout.view_company_detail, null);
        seller.setData("karel.benes@mail.example", "+420 604 787 707");
        ((ViewGroup) seller.findViewById(R.id.layoutCall)).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ErrorView error = (ErrorView) LayoutInflater.from(activity).inflate(R.layout.view_error, null);
        error.setOnClickableBubbleAction();
        // The test waits until the activity reports no fragment, so the bubble click runs with no
        // current screen; it passes as long as that click throws nothing.
        activity.removeCurrentFragment();
        AppTestSupport.waitUntil(() -> activity.getCurrentFragment() == null);
        error.findViewById(R.id.imgBubble).performClick();
    }

    @Test
    public void recycledRowsShowTheirOwnImage() {
        RouterActivity activity = activity();
        FilterValueView value = (FilterValueView) LayoutInflater.from(activity).inflate(R.layout.item_filter_vl, null);
        // The first value has no image and the second has one, so the icon must turn visible when
        // a row that showed no image is given one.
        value.setTag(new SearchGetFiltersResponse.Filter("manufacturer_id"));
        value.setData(new Value("Ostatní", "0"));
        Value skoda = new Value("Škoda", "93");
        skoda.setImageUrl("http://127.0.0.1:8085/img/m93.png");
        value.setData(skoda);
        assertEquals(View.VISIBLE, value.findViewById(R.id.imgIcon).getVisibility());

        SearchItemView row = (SearchItemView) LayoutInflater.from(activity).inflate(R.layout.item_search, null);
        row.setData(search("Škoda Octavia", "http://127.0.0.1:8085/img/5625674-9.png?w="));
        row.setData(search("Dodávky", ""));
        ImageView image = row.findViewById(R.id.image);
        // The drawable right after the second setData serves as the placeholder. waitUntil ends on
        // a change or after 5000 ms, and the row passes only if a late load for the first item
        // never replaces it.
        Drawable placeholder = image.getDrawable();
        long end = System.currentTimeMillis() + 5000;
        AppTestSupport.waitUntil(() -> image.getDrawable() != placeholder || System.currentTimeMillis() > end);
        assertSame(placeholder, image.getDrawable());
    }

    @Test
    public void copyFillsTheClipboardOnlyWhenChosen() {
        RouterActivity activity = activity();
        LabelValueView row = new LabelValueView(activity);
        row.setLabel("Cena");
        row.setValue("250 000 Kč");
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the builder from the value view's menu handlers. The item is
        // then performed by the value view's own id, and the clipboard must stay empty until then.
        row.vValue.createContextMenu(menu);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertFalse(clipboard.hasPrimaryClip());

        menu.performIdentifierAction(row.vValue.getId(), 0);
        assertEquals("250 000 Kč", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
