/*
 * Drives the search filter as a user does, from the category list through its forms, the value
 * list activity and the number picker dialogs, to the results. Expected counts are never hard
 * coded: countText reads the stub data file and builds the results button text for the ads that
 * match a predicate. Waits on those texts therefore follow the file's contents. At the end, the
 * tests check what SearchService and LastSearchService, obtained through SL, hold after the flow.
 */
package cz.obrirel.sauto.fragment;

import static cz.obrirel.sauto.AppTestSupport.next;
import static cz.obrirel.sauto.AppTestSupport.texts;
import static cz.obrirel.sauto.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.FilterValuesListActivity;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.LastSearchService;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.view.form.ISearchForm;
import cz.obrirel.sauto.view.form.Interval;
import cz.obrirel.sauto.view.form.MultiChoiceAdvanced;
import cz.obrirel.sauto.view.form.SingleChoiceAdvanced;
import eu.inmite.android.fw.SL;
import net.simonvt.numberpicker.NumberPicker;

/** The search filter as a user reaches and uses it, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterFragmentTest {

    @Test
    public void manufacturerModelAndPriceSetTheCountAndTheResultsOpenForThem() throws Exception {
        AppTestSupport.server();
        Activity main = AppTestSupport.launch();
        waitUntil(() -> main.findViewById(R.id.btnSearch) != null);
        main.findViewById(R.id.btnSearch).performClick();
        RouterActivity router = next(main, RouterActivity.class);
        ListView categories = ((CategoryListFragment) router.getCurrentFragment()).getList();
        click(categories, "Osobní");

        waitUntil(() -> router.getCurrentFragment() instanceof SearchFilterFragment);
        View filter = router.getCurrentFragment().getView();
        Button results = filter.findViewById(R.id.btnResults);
        // Every ad with cat "1" matches, which is the count before any filter is set.
        String all = countText(ad -> ad.optString("cat").equals("1"));
        waitUntil(() -> all.contentEquals(results.getText()));

        // manufacturer -> models in the same list screen; Fabia picked and dropped again; Done commits
        MultiChoiceAdvanced makes = find(filter.findViewById(R.id.filter), MultiChoiceAdvanced.class);
        // The first child of the multi-choice form is its header row, and clicking it starts the
        // value list.
        makes.getChildAt(0).performClick();
        FilterValuesListActivity values = next(router, FilterValuesListActivity.class);
        ListView manufacturers = ((FilterValuesListFragment) values.getCurrentFragment()).getList();
        click(manufacturers, "Škoda");
        // The models replace the makes inside the same FilterValuesListActivity, so the wait is on
        // a new list object rather than a new activity.
        waitUntil(() -> ((FilterValuesListFragment) values.getCurrentFragment()).getList() != manufacturers);
        ListView models = ((FilterValuesListFragment) values.getCurrentFragment()).getList();
        // The second tap on the same model unticks it, leaving two models chosen.
        for (String model : List.of("Octavia", "Fabia", "Kodiaq", "Fabia")) {
            click(models, model);
        }
        waitUntil(() -> findText(values.getWindow().getDecorView(), "Hotovo") != null);
        ((View) findText(values.getWindow().getDecorView(), "Hotovo").getParent()).performClick();
        assertTrue(values.isFinishing());

        // "705" and "708" are the same two model values asserted for the make key at the end.
        String chosen = countText(ad -> ad.optString("cat").equals("1") && List.of("705", "708").contains(ad.optString("model")));
        waitUntil(() -> chosen.contentEquals(results.getText()));
        TextView shown = makes.findViewById(R.id.txtSubTitle);
        // Sets ignore the order in which the subtitle lists the models.
        assertEquals(Set.of("Octavia", "Kodiaq"), Set.of(shown.getText().toString().split(", ")));
        assertTrue(texts(makes).contains("Škoda"));

        // price interval from 400 000 to 800 000 through the number picker
        Interval price = filter.findViewWithTag("advert_price_total");
        pick(router, price.findViewById(R.id.layoutValueFrom), "400 000 Kč");
        pick(router, price.findViewById(R.id.layoutValueTo), "800 000 Kč");
        String priced = countText(ad -> ad.optString("cat").equals("1") && List.of("705", "708").contains(ad.optString("model"))
                && ad.optLong("price") >= 400000 && ad.optLong("price") <= 800000);
        waitUntil(() -> priced.contentEquals(results.getText()));
        assertTrue(texts(price).containsAll(List.of("400 000 Kč", "800 000 Kč")));

        // bounds made equal, then a lower "od": the upper bound is kept
        pick(router, price.findViewById(R.id.layoutValueTo), "400 000 Kč");
        pick(router, price.findViewById(R.id.layoutValueFrom), "300 000 Kč");
        String lower = countText(ad -> ad.optString("cat").equals("1") && List.of("705", "708").contains(ad.optString("model"))
                && ad.optLong("price") >= 300000 && ad.optLong("price") <= 400000);
        waitUntil(() -> lower.contentEquals(results.getText()));
        assertTrue(texts(price).containsAll(List.of("300 000 Kč", "400 000 Kč")));

        // equal bounds, results, "Upravit filtr": the rebuilt form keeps both bounds, and a lower "od" keeps the upper one
        pick(router, price.findViewById(R.id.layoutValueFrom), "400 000 Kč");
        results.performClick();
        waitUntil(() -> router.getCurrentFragment() instanceof SearchResultsFragment && shadowOf(router).getOptionsMenu() != null);
        // The edit-filter item is an action view, so the click goes to that view rather than
        // through the menu.
        shadowOf(router).getOptionsMenu().findItem(R.id.menu_edit_filter).getActionView().performClick();
        waitUntil(() -> router.getCurrentFragment() instanceof SearchFilterFragment);
        Interval reopened = router.getCurrentFragment().getView().findViewWithTag("advert_price_total");
        assertEquals("400 000 Kč", ((TextView) reopened.findViewById(R.id.txtIntervalValueTo)).getText().toString());
        pick(router, reopened.findViewById(R.id.layoutValueFrom), "200 000 Kč");
        Predicate<JSONObject> range = ad -> ad.optString("cat").equals("1") && List.of("705", "708").contains(ad.optString("model"))
                && ad.optLong("price") >= 200000 && ad.optLong("price") <= 400000;
        Button again = router.getCurrentFragment().getView().findViewById(R.id.btnResults);
        waitUntil(() -> countText(range).contentEquals(again.getText()));
        assertTrue(texts(reopened).containsAll(List.of("200 000 Kč", "400 000 Kč")));
        again.performClick();
        waitUntil(() -> router.getCurrentFragment() instanceof SearchResultsFragment);
        ListView list = router.getCurrentFragment().getView().findViewById(R.id.list);
        // Waiting for the count to equal the number of listed ads assumes every match fits on the
        // first results page.
        waitUntil(() -> !SearchResultsTest.adverts(list).isEmpty()
                && countText(range).equals("Zobrazit výsledky (" + SearchResultsTest.adverts(list).size() + ")"));
        assertTrue(SearchResultsTest.adverts(list).stream().allMatch(ad -> ad.getPrice() >= 200000 && ad.getPrice() <= 400000));
        SearchService search = SL.get(SearchService.class);
        // Stored bounds are Values with an empty name and the raw number, lower bound first.
        List<Value> bounds = List.of(new Value("", "200000"), new Value("", "400000"));
        assertEquals(bounds, new ArrayList<>(search.getFilterValuesByKey(new Key("advert_price_total"))));
        LastSearchService last = SL.get(LastSearchService.class);
        // The last search is saved asynchronously, hence the wait instead of an immediate
        // assertion.
        waitUntil(() -> last.isNotEmpty() && bounds.equals(new ArrayList<>(last.getSearchItem().getAttr().get(new Key("advert_price_total")))));
        // The first manufacturer key must carry the chosen make's value and map to exactly the two
        // chosen model values.
        Key skoda = search.getManufacturers().iterator().next();
        assertEquals("93", skoda.getValue());
        assertEquals(Set.of(new Value("", "705"), new Value("", "708")), search.getFilterValuesByKey(skoda));
    }

    @Test
    public void formPerVisualExtendedByItsButtonAndCarriedValuesChosenFromTheList() throws Exception {
        AppTestSupport.server();
        RouterActivity router = openFilter("Osobní");
        View filter = router.getCurrentFragment().getView();
        Button results = filter.findViewById(R.id.btnResults);
        String all = countText(ad -> ad.optString("cat").equals("1"));
        ViewGroup basic = filter.findViewById(R.id.filter);
        ViewGroup extended = filter.findViewById(R.id.filterExtended);
        waitUntil(() -> all.contentEquals(results.getText()) && !forms(extended).isEmpty());
        assertEquals(List.of("MultiChoiceAdvanced", "Interval", "Interval", "Interval", "MultiChoice", "SingleChoice"), forms(basic));
        assertEquals(View.GONE, extended.getVisibility());
        filter.findViewById(R.id.layoutBtnFilterExtended).performClick();
        assertEquals(View.VISIBLE, extended.getVisibility());
        assertEquals(List.of("Interval", "SingleChoice", "SingleChoice", "MultiChoice", "SingleChoiceAdvanced", "MultiSwitch"), forms(extended));

        // a refresh (the error bubble's tap) builds the same forms again, not a second set of them
        ((SearchFilterFragment) router.getCurrentFragment()).refresh();
        waitUntil(() -> !forms(extended).isEmpty());
        assertEquals(List.of("MultiChoiceAdvanced", "Interval", "Interval", "Interval", "MultiChoice", "SingleChoice"), forms(basic));
        assertEquals(6, forms(extended).size());
        assertEquals(1, findTexts(basic, "Výrobce / Model").size());

        // a header with a next level opens the value list of its filter
        ((View) findText(basic, "Výrobce / Model").getParent()).performClick();
        Intent list = shadowOf(router).getNextStartedActivity();
        assertEquals(FilterValuesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("manufacturer_id", ((SearchGetFiltersResponse.Filter) list.getSerializableExtra("filter")).getKey());

        // the region list shows the values the filter carries; the choice comes back to the form and the count
        SingleChoiceAdvanced region = find(extended, SingleChoiceAdvanced.class);
        region.getChildAt(0).performClick();
        FilterValuesListActivity values = next(router, FilterValuesListActivity.class);
        click(((FilterValuesListFragment) values.getCurrentFragment()).getList(), "Jihomoravský kraj");
        assertTrue(values.isFinishing());
        String moravian = countText(ad -> ad.optString("cat").equals("1") && ad.optString("region").equals("14"));
        waitUntil(() -> moravian.contentEquals(results.getText()));
        assertEquals(List.of("Jihomoravský kraj"), texts(region));

        // the menu action shows the same count and opens the results
        TextView action = null;
        // Any TextView showing the count other than the results button must be the menu action.
        // The loop keeps the last such view.
        for (TextView shown : findTexts(router.getWindow().getDecorView(), moravian)) {
            action = shown != results ? shown : action;
        }
        ((View) action.getParent()).performClick();
        waitUntil(() -> router.getCurrentFragment() instanceof SearchResultsFragment);
        assertEquals(List.of(new Value("", "14")),
                new ArrayList<>(SL.get(SearchService.class).getFilterValuesByKey(new Key("advert_locality_region_id"))));
    }

    @Test
    public void filtersAnsweredAfterTheResultsOpenedLeaveTheResultsShown() {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
                .putExtra(RouterActivity.ARG_CLASS, CategoryListFragment.class);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        ListView categories = ((CategoryListFragment) router.getCurrentFragment()).getList();
        waitUntil(() -> position(categories, "Motorky") >= 0);
        // the filter's calls are held back until the results are shown
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(categories, "Motorky");
        waitUntil(() -> router.getCurrentFragment() instanceof SearchFilterFragment);
        // null restores the default executor, so the results screen's own calls run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        Fragment filter = router.getCurrentFragment();
        filter.getView().findViewById(R.id.btnResults).performClick();
        waitUntil(() -> router.getCurrentFragment() instanceof SearchResultsFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Idling for a second lets the transaction finish. A null view confirms that the filter
        // fragment's view was destroyed before the held answers arrive.
        assertNull(filter.getView());
        ListView list = router.getCurrentFragment().getView().findViewById(R.id.list);
        waitUntil(() -> !SearchResultsTest.adverts(list).isEmpty());

        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** The category list as the home screen's search button opens it, then a tap on the category. */
    private static RouterActivity openFilter(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
                .putExtra(RouterActivity.ARG_CLASS, CategoryListFragment.class);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        click(((CategoryListFragment) router.getCurrentFragment()).getList(), category);
        waitUntil(() -> router.getCurrentFragment() instanceof SearchFilterFragment);
        return router;
    }

    /**
     * Only direct children that implement ISearchForm count. The simple class names come back in
     * layout order.
     */
    private static List<String> forms(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ISearchForm) {
                out.add(group.getChildAt(i).getClass().getSimpleName());
            }
        }
        return out;
    }

    /** Taps the row of the given name once the list shows it. */
    private static void click(ListView list, String name) {
        // The adapter's own getView builds the row, so rows not laid out on screen can be clicked
        // too.
        waitUntil(() -> position(list, name) >= 0);
        int i = position(list, name);
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
    }

    /**
     * Matches both filter value items and Value items by name. Returns the first match, or -1 when
     * the adapter has none.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if ((item instanceof GetFilterValuesResponse.Item && name.equals(((GetFilterValuesResponse.Item) item).getName()))
                    || (item instanceof Value && name.equals(((Value) item).getName()))) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the number picker from the given bound and confirms the label. */
    private static void pick(FragmentActivity activity, View bound, String label) {
        // The picker is a DialogFragment tagged "NumberPicker". label must be one of its displayed
        // values, since its index becomes the picker value.
        bound.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("NumberPicker") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NumberPicker")).getDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker);
        picker.setValue(List.of(picker.getDisplayedValues()).indexOf(label));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until the fragment is gone keeps the next pick from finding the closing dialog.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("NumberPicker") == null);
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth first in pre-order, so the first match in layout order wins. Returns null when
        // nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        List<TextView> found = findTexts(view, text);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<TextView> findTexts(View view, String text) {
        List<TextView> out = new ArrayList<>();
        // contentEquals compares the whole text, so partial matches are not found. Matches come
        // back in pre-order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(findTexts(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return out;
    }

    /** The results button text for the number of ads of the data file that match. */
    private static String countText(Predicate<JSONObject> match) {
        try {
            // The path is relative, so the test must run from the directory that holds the stubs
            // folder. Any read or parse failure becomes an AssertionError. Three matching ads give
            // "Zobrazit výsledky (3)".
            JSONArray ads = new JSONObject(Files.readString(Paths.get("stubs/api-server/data.json"),
                    StandardCharsets.UTF_8)).getJSONArray("ads");
            int n = 0;
            for (int i = 0; i < ads.length(); i++) {
                n += match.test(ads.getJSONObject(i)) ? 1 : 0;
            }
            return "Zobrazit výsledky (" + n + ")";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
