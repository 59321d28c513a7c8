/*
 * Drives the results screen end to end under Robolectric, against the stub API server that
 * AppTestSupport starts. Each test opens a home-list row, or builds an intent itself, and replays
 * that intent through a Parcel into a RouterActivity. It then works the list, the footer, the sort
 * buttons and the options menu, polling with AppTestSupport.waitUntil because loading is
 * asynchronous. Expected orders are computed locally from the same JSON data file. setUp builds
 * mHome, and startResults replaces mResults, so backHome only works after a results screen has
 * been started.
 */
package cz.obrirel.sauto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.MainActivity;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse.SearchItem;
import cz.obrirel.sauto.api.response.SearchGetListResponse.Advert;
import cz.obrirel.sauto.db.DbProvider;
import cz.obrirel.sauto.fragment.dialogs.CreateFilterDialog;
import cz.obrirel.sauto.service.AppSettingsService;
import cz.obrirel.sauto.service.DBService;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.util.FormatUtil;
import cz.obrirel.sauto.view.ErrorView;

import eu.inmite.android.fw.SL;

/** The results list reached from a home-screen row, and saving that search as a pinned one. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * Stub API server; the pin test reads its saved filters for the device hash to see what the
     * app told it.
     */
    private ApiServer mServer;
    private ActivityController<MainActivity> mHome;
    /**
     * The results screen most recently started by startResults; backHome and the recreate test act
     * on it, so it is null until one opens.
     */
    private ActivityController<RouterActivity> mResults;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.server();
        // The package's launch intent, so MainActivity starts as it would from the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        mHome = Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void homeRowPagesSortsOpensAdAndIsKeptAsLastSearch() throws Exception {
        RouterActivity results = openHomeRow("Osobní auta", false);
        ListView list = results.findViewById(R.id.list);
        View footer = results.findViewById(R.id.footer);
        // A page holds ten ads, so the first page must be the ten cheapest cars and one footer
        // click extends the list to twenty.
        List<Long> cheapest = ids(sortedCars("price", false));
        // Whole lists are compared, so the wait ends only when exactly that page, in that order,
        // is shown; ties in price are broken by id in sortedCars.
        AppTestSupport.waitUntil(() -> ids(adverts(list)).equals(cheapest.subList(0, 10)));
        footer.performClick();
        AppTestSupport.waitUntil(() -> ids(adverts(list)).equals(cheapest.subList(0, 20)));

        // a row shows name, description, price, year, mileage and photo
        Advert first = adverts(list).get(0);
        View row = list.getAdapter().getView(0, null, list);
        List<String> texts = AppTestSupport.texts(row);
        assertEquals(first.getName() + ", " + first.getExtraName(), texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(first.getDescription(),
                FormatUtil.formatPrice(getString(R.string.advert_price_currency), first.getPrice()),
                Integer.toString(first.getMadeYear()), String.format("%,d", first.getTachometer()))));
        // The photo is the first child of the image container, and its drawable arrives
        // asynchronously, so the test waits for it.
        ImageView photo = (ImageView) ((ViewGroup) row.findViewById(R.id.image)).getChildAt(0);
        AppTestSupport.waitUntil(() -> photo.getDrawable() != null);

        // another sort starts again at page 1; the footer then loads page after page to the end
        List<Long> leastDriven = ids(sortedCars("km", false));
        // rb3 is expected to give the least-driven order, and the list must restart at its first
        // ten.
        results.findViewById(R.id.rb3).performClick();
        AppTestSupport.waitUntil(() -> ids(adverts(list)).equals(leastDriven.subList(0, 10)));
        // The footer stays visible while more pages exist; each click waits for the list to grow
        // before the next click, and once the loop ends the list must hold every car.
        while (footer.getVisibility() == View.VISIBLE) {
            int shown = adverts(list).size();
            footer.performClick();
            // shown is captured per iteration so the lambda compares against the size before this
            // click.
            AppTestSupport.waitUntil(() -> adverts(list).size() > shown);
        }
        assertEquals(leastDriven, ids(adverts(list)));
        // rb2 is expected to give the dearest-first order, again only the first page.
        List<Long> dearest = ids(sortedCars("price", true)).subList(0, 10);
        results.findViewById(R.id.rb2).performClick();
        AppTestSupport.waitUntil(() -> ids(adverts(list)).equals(dearest));

        // a row opens the ad pages at that ad
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(DetailPagedFragment.class, detail.getSerializableExtra(RouterActivity.ARG_CLASS));
        assertEquals(2, detail.getIntExtra(DetailPagedFragment.ARG_POSITION, -1));
        // The detail intent carries the whole loaded page, and ids accepts the Advert list it
        // holds.
        assertEquals(dearest, ids((List<?>) detail.getSerializableExtra(DetailPagedFragment.ARG_ADVERTS)));

        // back home, the search leads the list as the last search
        backHome();
        // homeItem skips header views, so index 0 is the first search row; the wait covers the
        // home list reloading after resume.
        AppTestSupport.waitUntil(() -> homeItem(0) != null && homeItem(0).isLastSearch());
        assertEquals(27, homeItem(0).getResultSize());
    }

    @Test
    public void savedSearchIsPinnedAndKnownToServerUntilRemoved() throws Exception {
        // The device hash is filled in asynchronously and keys the server's saved filters, so it
        // must be non-empty before it is read.
        AppSettingsService settings = SL.get(AppSettingsService.class);
        AppTestSupport.waitUntil(() -> !settings.getDeviceHash().isEmpty());
        String hash = settings.getDeviceHash();
        RouterActivity results = openHomeRow("Dodávky", false);
        AppTestSupport.waitUntil(() -> adverts(results.findViewById(R.id.list)).size() == 5);

        pinAndConfirm(results);
        // Both ends must be updated: the server holds one filter for this device and the local
        // filters row has a positive push id.
        AppTestSupport.waitUntil(() -> mServer.savedFilters(hash).size() == 1 && pushIdStored() > 0);
        Map.Entry<Integer, Map<String, Object>> saved = mServer.savedFilters(hash).entrySet().iterator().next();
        assertEquals("Dodávky", saved.getValue().get("name"));
        // The server's filter key and the stored push id must match, which is what later removal
        // relies on.
        assertEquals(saved.getKey().intValue(), pushIdStored());
        // While pinned, the menu item shows the "off" title.
        waitForPinTitle(results, R.string.ab_menu_save_filter_off);

        // home shows it pinned
        backHome();
        // homeRow separates rows by isFromDb, so the pinned copy can be found next to the unpinned
        // one of the same name.
        AppTestSupport.waitUntil(() -> homeRow("Dodávky", true) >= 0);

        // opened from home and unpinned: gone locally and on the server
        RouterActivity pinned = openHomeRow("Dodávky", true);
        waitForPinTitle(pinned, R.string.ab_menu_save_filter_off);
        // Unpinning goes through clickPin alone, without the confirmation dialog that pinning
        // needs.
        clickPin(pinned);
        waitForPinTitle(pinned, R.string.ab_menu_save_filter_on);
        assertTrue(mServer.savedFilters(hash).isEmpty());
        // -1 means the local filters table is now empty.
        assertEquals(-1, pushIdStored());

        // pinned and unpinned once more on the same screen, the server is told each time
        pinAndConfirm(pinned);
        AppTestSupport.waitUntil(() -> pushIdStored() > 0);
        waitForPinTitle(pinned, R.string.ab_menu_save_filter_off);
        assertEquals(1, mServer.savedFilters(hash).size());
        clickPin(pinned);
        waitForPinTitle(pinned, R.string.ab_menu_save_filter_on);
        assertTrue(mServer.savedFilters(hash).isEmpty());

        // a stored search handed over by the saved-filter message is also dropped on the server when unpinned
        SearchItem stored = SL.get(SearchService.class).getSearchItem();
        // saveFilterToHome's returned id is set on the item, so the message hands over a search
        // that already exists in the database.
        stored.setId(SL.get(DBService.class).saveFilterToHome(stored));
        ((SearchResultsFragment) pinned.getCurrentFragment()).handleMessage(Message.obtain(null, R.id.message_saved_filter, stored));
        // Handling the message must both register the filter with the server and store its push id
        // locally.
        AppTestSupport.waitUntil(() -> pushIdStored() > 0 && mServer.savedFilters(hash).size() == 1);
        waitForPinTitle(pinned, R.string.ab_menu_save_filter_off);
        clickPin(pinned);
        waitForPinTitle(pinned, R.string.ab_menu_save_filter_on);
        assertTrue(mServer.savedFilters(hash).isEmpty());
        backHome();
        // After unpinning, the pinned row is gone from home while the unpinned row of the same
        // name stays.
        AppTestSupport.waitUntil(() -> homeRow("Dodávky", true) == -1);
        assertTrue(homeRow("Dodávky", false) >= 0);
    }

    @Test
    public void searchWithoutResultsShowsEmptyText() {
        // as a push or the filter hands it over: a price of 1 to 2 Kč finds nothing
        SearchItem item = new SearchItem();
        // The filter is built by hand: the price key with unnamed bounds 1 and 2.
        item.setAttr(new HashMap<>());
        item.getAttr().put(new Key("advert_price_total"), new LinkedHashSet<>(Arrays.asList(new Value("", "1"), new Value("", "2"))));
        // Starts the results fragment directly through ARG_CLASS, bypassing the home screen.
        RouterActivity results = startResults(new Intent(mHome.get(), RouterActivity.class)
                .putExtra(RouterActivity.ARG_CLASS, SearchResultsFragment.class)
                .putExtra(SearchResultsFragment.ARG_FILTER, item));
        ErrorView empty = results.findViewById(R.id.emptyView);
        AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(AppTestSupport.texts(empty).contains(getString(R.string.error_serch_empty)));
        // When the empty view shows, the list itself is hidden.
        assertEquals(View.GONE, results.findViewById(R.id.list).getVisibility());

        // the edit action goes back to the filter, keeping the search
        AppTestSupport.waitUntil(() -> shadowOf(results).getOptionsMenu() != null);
        // The edit action is an action view, so its view is clicked rather than the menu item
        // being selected.
        shadowOf(results).getOptionsMenu().findItem(R.id.menu_edit_filter).getActionView().performClick();
        AppTestSupport.waitUntil(() -> results.getCurrentFragment() instanceof SearchFilterFragment);
        // The filter fragment receives KEEP_FILTER set to true, so the search is kept when
        // editing.
        assertTrue(results.getCurrentFragment().getArguments().getBoolean(SearchResultsFragment.KEEP_FILTER));
    }

    @Test
    public void restoredListStaysWhereItIsScrolledWhenMoreComes() {
        openHomeRow("Osobní auta", false);
        AppTestSupport.waitUntil(() -> adverts(mResults.get().findViewById(R.id.list)).size() == 10);
        // turned: the screen is built again from its saved state, then scrolled and paged on
        mResults.recreate();
        ListView list = mResults.get().findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> adverts(list).size() == 10);
        list.setSelection(3);
        // Idling the main looper lets the selection be laid out before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, list.getFirstVisiblePosition());
        mResults.get().findViewById(R.id.footer).performClick();
        AppTestSupport.waitUntil(() -> adverts(list).size() == 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Appending the second page must not move the list back to the top.
        assertEquals(3, list.getFirstVisiblePosition());
    }

    // ---- helpers ----

    private RouterActivity openHomeRow(String name, boolean pinned) {
        // The home list fills asynchronously; the position is looked up again after the wait
        // because the list may have changed.
        AppTestSupport.waitUntil(() -> homeRow(name, pinned) >= 0);
        ListView list = homeList();
        int position = homeRow(name, pinned);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Pausing and stopping home mimics the new screen covering it; the started intent is then
        // taken from the shadow.
        mHome.pause().stop();
        return startResults(shadowOf(mHome.get()).getNextStartedActivity());
    }

    /** Starts the results screen as Android would, from a parcelled copy of the intent. */
    private RouterActivity startResults(Intent intent) {
        assertEquals(RouterActivity.class.getName(), intent.getComponent().getClassName());
        // The parcel round trip means every extra must survive parcelling, as it would between
        // real activities.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the intent has been fully read back from it.
        parcel.recycle();
        mResults = Robolectric.buildActivity(RouterActivity.class, delivered).setup();
        return mResults.get();
    }

    /** Back from the results screen: it finishes and goes away, home comes to the front. */
    private void backHome() {
        mResults.get().onBackPressed();
        // Back must finish the activity before the controller tears it down and home is brought
        // back.
        assertTrue(mResults.get().isFinishing());
        mResults.pause().stop().destroy();
        mHome.restart().resume();
    }

    private ListView homeList() {
        // The home list is a pull-to-refresh wrapper, and the rows live in its inner ListView.
        return ((PullToRefreshListView) mHome.get().findViewById(R.id.list)).getRefreshableView();
    }

    private int homeRow(String name, boolean pinned) {
        ListView list = homeList();
        // Adapter positions include any header views, so the returned index can be passed straight
        // to performItemClick; -1 means no match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchItem && name.equals(((SearchItem) item).getName())
                    && ((SearchItem) item).isFromDb() == pinned) {
                return i;
            }
        }
        return -1;
    }

    private SearchItem homeItem(int index) {
        ListView list = homeList();
        // Null past the end of the adapter; any row at that position is cast to SearchItem.
        int position = list.getHeaderViewsCount() + index;
        return position < list.getAdapter().getCount() ? (SearchItem) list.getAdapter().getItem(position) : null;
    }

    /** Taps the pin action of the results screen's menu once the menu shows it. */
    private static void clickPin(RouterActivity results) {
        AppTestSupport.waitUntil(() -> pin(results) != null);
        // Selection is dispatched through onMenuItemSelected on the options panel, as the
        // framework would do for a tap.
        results.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, pin(results));
    }

    private static void pinAndConfirm(RouterActivity results) {
        clickPin(results);
        // Pinning opens CreateFilterDialog, and its positive button confirms the save.
        AppTestSupport.waitUntil(() -> results.getSupportFragmentManager().findFragmentByTag(CreateFilterDialog.TAG) != null);
        DialogFragment dialog = (DialogFragment) results.getSupportFragmentManager().findFragmentByTag(CreateFilterDialog.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static MenuItem pin(RouterActivity results) {
        Menu menu = shadowOf(results).getOptionsMenu();
        // Null until the options menu has been created.
        return menu == null ? null : menu.findItem(R.id.menu_save_filter);
    }

    private static void waitForPinTitle(RouterActivity results, int titleId) {
        AppTestSupport.waitUntil(() -> pin(results) != null && getString(titleId).equals(pin(results).getTitle().toString()));
    }

    static List<Advert> adverts(ListView list) {
        List<Advert> out = new ArrayList<>();
        // The adapter may still be null while the screen builds, giving an empty list; rows that
        // are not Advert are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Advert) {
                out.add((Advert) list.getAdapter().getItem(i));
            }
        }
        return out;
    }

    private static List<Long> ids(List<?> items) {
        List<Long> out = new ArrayList<>();
        for (Object o : items) {
            // Accepts Advert or JSONObject items; any other type fails the cast.
            out.add(o instanceof Advert ? ((Advert) o).getId() : ((JSONObject) o).optLong("id"));
        }
        return out;
    }

    /** The cars of the data file in the order a sort field gives, ties by id. */
    private static List<JSONObject> sortedCars(String field, boolean descending) throws Exception {
        // The path is resolved against the working directory the tests run from.
        JSONArray ads = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-server/data.json")),
                StandardCharsets.UTF_8)).getJSONArray("ads");
        List<JSONObject> cars = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            // Only ads whose cat is "1" are kept.
            if ("1".equals(ads.getJSONObject(i).getString("cat"))) {
                cars.add(ads.getJSONObject(i));
            }
        }
        // "since" is compared as text, and other fields as numbers through optLong, which yields 0
        // when the field is missing.
        Comparator<JSONObject> order = "since".equals(field) ? Comparator.comparing((JSONObject ad) -> ad.optString(field))
                : Comparator.comparingLong((JSONObject ad) -> ad.optLong(field));
        order = order.thenComparingLong(ad -> ad.optLong("id"));
        // reversed also reverses the id tie-break: two cars priced the same with ids 5 and 9 come
        // out 5, 9 ascending and 9, 5 descending.
        cars.sort(descending ? order.reversed() : order);
        return cars;
    }

    /** The push id stored with the local saved filter; -1 when the filters table is empty. */
    private static int pushIdStored() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DbProvider.CONTENT_URI_FILTERS, new String[]{"pushId"}, null, null, null)) {
            // Only the first row is read; an empty table gives -1.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
