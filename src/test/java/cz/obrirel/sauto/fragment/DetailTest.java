/*
 * Drives the ad detail pager, its photo gallery, seller contact rows and the favourites list
 * through real activities under Robolectric. setUp loads the first results page through
 * ApiService, and every test opens the pager with that page and a position, exactly as a results
 * row passes them. Loading is asynchronous, so helpers wait with AppTestSupport.waitUntil before
 * reading any view. Started intents are read back from the shadow of the starting activity. They
 * are either checked in place or used to build and set up the next activity.
 */
package cz.obrirel.sauto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.PhotoGalleryActivity;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.activity.TestActivity;
import cz.obrirel.sauto.api.request.SearchGetListRequest;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.db.DbProvider;
import cz.obrirel.sauto.service.ApiService;
import eu.inmite.android.fw.SL;
import uk.co.senab.photoview.PhotoView;

/** Ad detail, its photo gallery, dealer contact and favourite ads, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Ids compared with getId() in at(), so each test opens its ad by that ad's position in the
     * first page rather than by a fixed index.
     */
    private static final long COROLLA = 5625699L;
    private static final long TUCSON = 5625695L;
    private static final long YARIS = 5625689L;

    /** The first page of all ads, newest first, as the results screen holds it. */
    private SearchGetListResponse mFirstPage;
    /**
     * Same list object as mFirstPage.getAdverts(), so a position from at() is also a position in
     * the bundle the pager receives.
     */
    private ArrayList<SearchGetListResponse.Advert> mAdverts;

    /**
     * Runs AppTestSupport.server() before list(1), so the first page is fetched once per test and
     * kept in the fields that all helpers read.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        mFirstPage = list(1);
        mAdverts = mFirstPage.getAdverts();
    }

    /**
     * Sends a SearchGetListRequest with an empty parameter map for the given page and waits until
     * the listener has stored a response, then returns the first one stored. Only
     * onApiCallResponse is overridden, so an error adds nothing and the wait ends only as
     * waitUntil ends it.
     */
    private static SearchGetListResponse list(int page) {
        List<SearchGetListResponse> got = new ArrayList<>();
        // The response goes into a list because the anonymous listener can only change state held
        // by an effectively final local.
        SL.get(RuntimeEnvironment.getApplication(), ApiService.class).callApi(new SearchGetListRequest(new HashMap<>(), page),
                new ApiService.CallApiListener<SearchGetListResponse>() {
                    @Override
                    public void onApiCallResponse(SearchGetListResponse response) {
                        got.add(response);
                    }
                });
        AppTestSupport.waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    /** The position of the ad in the results, ads named by their id in the data file. */
    private int at(long id) {
        // Linear scan, so the first ad with the id wins. The AssertionError puts the missing id
        // into the test failure.
        for (int i = 0; i < mAdverts.size(); i++) {
            if (mAdverts.get(i).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no ad " + id);
    }

    /** Opens the detail pager at the position as a results row does. */
    private RouterActivity openDetail(int position) {
        return detailController(position).get();
    }

    /**
     * The results activity is only built, not set up; it serves as the caller of
     * RouterActivity.call. The intent that call starts is recorded by its shadow and used to build
     * and set up the detail RouterActivity. The controller is returned so that tests can recreate
     * it or step through its lifecycle.
     */
    private ActivityController<RouterActivity> detailController(int position) {
        Activity results = Robolectric.buildActivity(RouterActivity.class).get();
        RouterActivity.call(results, DetailPagedFragment.getBundle(mAdverts, position), DetailPagedFragment.class);
        return Robolectric.buildActivity(RouterActivity.class, shadowOf(results).getNextStartedActivity()).setup();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /** The shown page once its detail, photos and seller have loaded. */
    private static View page(RouterActivity activity) {
        // The page fragment is taken from the adapter for the current item before the wait starts.
        // If the pager moves during the wait, the returned view still belongs to the earlier item.
        DetailPagedFragment pager = (DetailPagedFragment) activity.getCurrentFragment();
        DetailFragment page = ((DetailPagedFragment.DetailPagerAdapter) pager.vViewPager.getAdapter())
                .getLastFragment(pager.vViewPager.getCurrentItem());
        AppTestSupport.waitUntil(() -> page.getView() != null && page.vDetailGallery.hasOnClickListeners()
                && page.getView().findViewById(R.id.company).getVisibility() == View.VISIBLE);
        return page.getView();
    }

    /**
     * Looks only at the direct children of rows. Children without an R.id.text label are skipped,
     * and the label must match exactly; the first match is returned.
     */
    private static View row(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.text);
            if (label != null && label.getText().toString().equals(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String favouriteAction(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * Reads the advertId column of every saved advert from the content provider in cursor order.
     * try-with-resources closes the cursor even if reading fails.
     */
    private static List<Long> favourites() {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DbProvider.CONTENT_URI_ADVERTS, new String[]{"advertId"}, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** An app on the device that takes intents of the filter. */
    private static void installApp(String pkg, IntentFilter filter) throws Exception {
        // Registers an activity named pkg + ".Main" with the shadow package manager and attaches
        // the filter to it, so intents matching the filter resolve to that package.
        // addActivityIfNotPresent keeps a second call for the same package from adding another
        // activity.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void adFromResultsShowsItsDataSwipesAndSharesItsLink() {
        // Checks the texts of the opened page, then swipes the pager to another ad. It shares from
        // the menu and expects the shared link to end in that ad's id and the subject to be its
        // name and version.
        RouterActivity activity = openDetail(at(TUCSON));
        List<String> shown = AppTestSupport.texts(page(activity));
        assertTrue(shown.containsAll(List.of("Hyundai Tucson", "Plug-in Hybrid Luxury", "CENA", "1 099 000 Kč",
                "VÝKON", "195 kW (265 k)", "ABS, Klimatizace, Navigace, Tempomat, Vyhřívaná sedadla",
                "Nový vůz skladem, možnost financování.")));

        DetailPagedFragment pager = (DetailPagedFragment) activity.getCurrentFragment();
        // setCurrentItem stands in for a swipe; page() then waits for the newly shown page, not
        // the first one.
        pager.vViewPager.setCurrentItem(at(YARIS));
        assertEquals("Toyota Yaris", ((TextView) page(activity).findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.menu_share).performClick();
        // The started intent wraps the actual share intent in EXTRA_INTENT, as a chooser intent
        // does, so the text and subject are read from the inner one.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/inzerat/" + YARIS));
        assertEquals("Toyota Yaris, 1.5 Hybrid Active", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void turnedPagerRefreshesAndPagesPastTheLoadedAdsShowThemOnceTheyArrive() {
        // Recreation stands in for turning the screen. refresh is called only after the recreated
        // pager has at least one child view, and the same ad must still be shown afterwards.
        ActivityController<RouterActivity> detail = detailController(at(YARIS));
        page(detail.get());
        detail.recreate();
        DetailPagedFragment pager = (DetailPagedFragment) detail.get().getCurrentFragment();
        AppTestSupport.waitUntil(() -> pager.vViewPager.getChildCount() > 0);
        pager.refresh();
        assertEquals("Toyota Yaris", title(page(detail.get())));

        // told of all ads, the pager shows a page past the loaded ones, then gets the next ones
        DetailPagedFragment.DetailPagerAdapter adapter = (DetailPagedFragment.DetailPagerAdapter) pager.vViewPager.getAdapter();
        // The adapter gets a listener that does nothing, so the second page reaches it only
        // through the addData call below, never on its own.
        adapter.setOnScollToNoDataAreaListener(() -> { });
        adapter.setData(mFirstPage);
        // mAdverts.size() is one past the last loaded index (with 20 ads it is item 20), so the
        // pager shows a page that has no ad yet. false skips the scroll animation.
        pager.vViewPager.setCurrentItem(mAdverts.size(), false);
        List<SearchGetListResponse.Advert> next = list(2).getAdverts();
        adapter.addData(next);
        // The page fragment has arguments only once an ad has been bound to it, so this waits
        // until addData has filled the page past the end.
        AppTestSupport.waitUntil(() -> adapter.getLastFragment(pager.vViewPager.getCurrentItem()).getArguments() != null);
        assertEquals(next.get(0).getName(), title(page(detail.get())));
    }

    @Test
    public void readTimeIsMeasuredAgainAfterLeavingTheAppAndReturning() {
        ActivityController<RouterActivity> detail = detailController(at(YARIS));
        page(detail.get());
        // Clears the log after the page has loaded, so only messages from the lifecycle steps
        // below are compared.
        ShadowLog.clear();
        detail.pause().stop().restart().resume();
        detail.pause().stop();
        List<String> timer = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DetailFragment")) {
            timer.add(item.msg);
        }
        assertEquals(List.of("logAdvertTimeEnd", "logAdvertTimeStart", "logAdvertTimeEnd"), timer);
    }

    @Test
    public void gridOpenedAtAPhotoIsShownAfterTurningAndGoingBack() {
        RouterActivity activity = openDetail(at(COROLLA));
        page(activity).findViewById(R.id.image).performClick();
        ActivityController<PhotoGalleryActivity> gallery = Robolectric.buildActivity(PhotoGalleryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        AppTestSupport.waitUntil(() -> gallery.get().getCurrentFragment() instanceof FullScreenGalleryFragment);
        gallery.recreate();
        gallery.get().onBackPressed();
        AppTestSupport.waitUntil(() -> gallery.get().getCurrentFragment().getView() != null);
        assertTrue(gallery.get().getCurrentFragment() instanceof GalleryGridFragment);
    }

    @Test
    public void photoFromTheGridOpensFullScreenAndPages() {
        RouterActivity activity = openDetail(at(COROLLA));
        View page = page(activity);
        page.findViewById(R.id.galleryView).performClick();
        PhotoGalleryActivity gallery = AppTestSupport.next(activity, PhotoGalleryActivity.class);
        GalleryGridFragment grid = (GalleryGridFragment) gallery.getCurrentFragment();
        AppTestSupport.waitUntil(() -> grid.vGrid.getChildCount() == 2);
        assertEquals("2 fotografií", ((TextView) page.findViewById(R.id.textMore)).getText().toString());

        grid.vGrid.performItemClick(grid.vGrid.getChildAt(1), 1, 1);
        AppTestSupport.waitUntil(() -> gallery.getCurrentFragment() instanceof FullScreenGalleryFragment
                && gallery.getCurrentFragment().getView() != null);
        FullScreenGalleryFragment full = (FullScreenGalleryFragment) gallery.getCurrentFragment();
        assertEquals("2 / 2", full.vTxtIndicator.getText().toString());
        assertEquals(1, full.vViewPager.getCurrentItem());
        // Both photos must have drawables before paging back, so that the indicator update is
        // checked on loaded pages and the tap below finds a drawn PhotoView at child 0.
        AppTestSupport.waitUntil(() -> ((ImageView) full.vViewPager.getChildAt(0).findViewById(R.id.zoomImage)).getDrawable() != null
                && ((ImageView) full.vViewPager.getChildAt(1).findViewById(R.id.zoomImage)).getDrawable() != null);
        full.vViewPager.setCurrentItem(0);
        assertEquals("1 / 2", full.vTxtIndicator.getText().toString());

        // a tap on the photo closes it
        PhotoView photo = full.vViewPager.getChildAt(0).findViewById(R.id.zoomImage);
        // Calls the tap listener directly instead of dispatching touch events, since only the
        // listener's reaction is under test.
        photo.getOnViewTapListener().onViewTap(photo, 1, 1);
        AppTestSupport.waitUntil(() -> gallery.getCurrentFragment() instanceof GalleryGridFragment
                && gallery.getCurrentFragment().getView() != null);

        // Opening from the main photo again starts a new gallery straight in full screen at the
        // first photo, not at the one last viewed.
        page.findViewById(R.id.image).performClick();
        PhotoGalleryActivity first = AppTestSupport.next(activity, PhotoGalleryActivity.class);
        AppTestSupport.waitUntil(() -> first.getCurrentFragment() instanceof FullScreenGalleryFragment
                && first.getCurrentFragment().getView() != null);
        assertEquals("1 / 2", ((FullScreenGalleryFragment) first.getCurrentFragment()).vTxtIndicator.getText().toString());
    }

    @Test
    public void dealerRowsOpenTheirAppsAndPrivateSellerShowsContact() throws Exception {
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        installApp("device.dialer", dial);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SEND, "text/html");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        installApp("device.mail", mail);
        RouterActivity activity = openDetail(at(COROLLA));
        View company = page(activity).findViewById(R.id.company);
        assertTrue(AppTestSupport.texts(company).containsAll(
                List.of("Autobazar Brno Jih", "Vídeňská 97", "Brno, 63900", "Česká republika")));

        row(company.findViewById(R.id.layoutCall), "+420 543 210 987").performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent carries the number as the scheme-specific part of a tel URI, with spaces
        // kept as shown.
        assertEquals("+420 543 210 987", call.getData().getSchemeSpecificPart());
        row(company.findViewById(R.id.layoutEmail), "servis@autobazar-brno.example").performClick();
        assertEquals("mailto:servis@autobazar-brno.example", shadowOf(activity).getNextStartedActivity().getData().toString());
        ViewGroup other = company.findViewById(R.id.layoutOtherContact);
        row(other, "http://autobazar-brno.example").performClick();
        assertEquals("http://autobazar-brno.example", shadowOf(activity).getNextStartedActivity().getData().toString());

        row(other, "Zobrazit na mapě").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=cz.obrirel.mapy",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        installApp("cz.obrirel.mapy", launcher);
        row(other, "Zobrazit na mapě").performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("cz.obrirel.mapy", map.getComponent().getPackageName());
        assertEquals("geo:49.1695,16.5919?q=49.1695,16.5919", map.getData().toString());

        // A second ad, from a private seller, shows exactly three texts in the company block, in
        // this order: heading, phone, e-mail. No address lines appear.
        View seller = page(openDetail(at(YARIS))).findViewById(R.id.company);
        assertEquals(List.of("Prodejce", "+420 604 787 707", "karel.benes@mail.example"), AppTestSupport.texts(seller));
    }

    @Test
    public void favouriteIsListedOpensAndIsRemovedAfterConfirmation() throws Exception {
        RouterActivity activity = openDetail(at(COROLLA));
        page(activity);
        assertEquals("Uložit", favouriteAction(activity));
        ((View) activity.findViewById(R.id.txtTitle).getParent()).performClick();
        AppTestSupport.waitUntil(() -> "Odebrat".equals(favouriteAction(activity)));
        assertEquals(List.of(COROLLA), favourites());

        Activity home = AppTestSupport.launch();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.btnFavorite) != null
                && ((Button) home.findViewById(R.id.btnFavorite)).getText().toString().equals("Oblíbené (1)"));
        home.findViewById(R.id.btnFavorite).performClick();
        ActivityController<RouterActivity> controller = Robolectric.buildActivity(RouterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RouterActivity list = controller.get();
        FavoriteFragment favorites = (FavoriteFragment) list.getCurrentFragment();
        AppTestSupport.waitUntil(() -> favorites.vList.getChildCount() == 1);
        assertTrue(AppTestSupport.texts(favorites.vList).contains("Toyota Corolla, Touring Sports 2.0 Hybrid"));

        favorites.vList.performItemClick(favorites.vList.getChildAt(0), 0, 0);
        AppTestSupport.waitUntil(() -> list.getCurrentFragment() instanceof DetailFragment
                && AppTestSupport.texts(list.getCurrentFragment().getView()).contains("Autobazar Brno Jih"));
        list.onBackPressed();
        AppTestSupport.waitUntil(() -> list.getCurrentFragment() instanceof FavoriteFragment
                && list.getCurrentFragment().getView() != null);
        FavoriteFragment again = (FavoriteFragment) list.getCurrentFragment();
        AppTestSupport.waitUntil(() -> again.vList.getChildCount() == 1);

        // a long press shows only the dialog: "Ponechat" keeps the row, "Odebrat" removes it
        AlertDialog keep = longPress(again.vList);
        assertEquals("Ponechat", keep.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        keep.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitUntil(() -> !keep.isShowing());
        // assertSame shows that keeping the row neither replaced nor reopened the fragment.
        assertSame(again, list.getCurrentFragment());
        assertEquals(List.of(COROLLA), favourites());
        // the dialog and its advert outlive turning the screen
        longPress(again.vList);
        // The dialog is left open across recreation, so the dialog found afterwards is the
        // re-shown one. Its positive button must still know which advert to remove.
        controller.recreate();
        FavoriteFragment turned = (FavoriteFragment) controller.get().getCurrentFragment();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Odebrat", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait reads the fragment after recreation, because the list of the old fragment is no
        // longer shown.
        AppTestSupport.waitUntil(() -> favourites().isEmpty() && turned.vList.getChildCount() == 0);
    }

    /** A finger held on the first row past the long-press timeout and lifted; returns the dialog shown. */
    private static AlertDialog longPress(ListView list) {
        // Remembers the current dialog so that the wait below ends only on a new one, not on one
        // left from an earlier press.
        Dialog before = ShadowDialog.getLatestDialog();
        View row = list.getChildAt(0);
        // x is the middle of the row's width. y adds the row's top to half its height, so the
        // touch lands inside the row in list coordinates.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for twice the long-press timeout lets the pending long-press
        // check run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        // The up event reuses the down time, so the framework sees one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void testActivityOpensTheFixedAd() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(root).containsAll(
                List.of("Škoda Octavia", "Combi 2.0 TDI Style", "AutoCentrum Praha s.r.o.")));
    }
}
