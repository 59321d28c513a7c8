/*
 * Exercises the home screen under Robolectric: the search rows it gets from the server, the
 * category list behind its Search button, and the error view when calls fail or the server is
 * down. One test also checks the summary text of a saved search that has no main category. Each
 * home test waits until the inner list's adapter holds more than three items before reading it. In
 * the failure test, the activity lifecycle is stepped by hand, so it is clear which screen is
 * shown when the error arrives.
 */
package cz.obrirel.sauto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.MainActivity;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.request.DetailRequest;
import cz.obrirel.sauto.api.response.DetailResponse;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.service.ApiService;
import eu.inmite.android.fw.SL;

/** The home screen, and the category list that its Search button opens. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * PullToRefreshListView wraps the ListView that holds the adapter and header views.
     * getRefreshableView returns that inner list.
     */
    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    private static Activity launchHome() throws Exception {
        Activity home = AppTestSupport.launch();
        // A ListView with headers wraps its adapter, so the count can include header views as well
        // as search rows.
        AppTestSupport.waitUntil(() -> rows(home).getAdapter().getCount() > 3);
        return home;
    }

    @Test
    public void homeShowsTheServersSearchesAndARowOpensItsResults() throws Exception {
        AppTestSupport.server();
        Activity home = launchHome();
        List<String> texts = AppTestSupport.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Hledat"));
        assertTrue(texts.toString(), texts.contains("Rodinná kombi do 600 000 Kč"));

        ListView list = rows(home);
        // The first data row sits after the headers; with one header its position is 1.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, 0);
        RouterActivity results = AppTestSupport.next(home, RouterActivity.class);
        assertTrue(results.getCurrentFragment() instanceof SearchResultsFragment);
    }

    @Test
    public void searchButtonListsCategoriesAndATapOpensTheFilterForIt() throws Exception {
        AppTestSupport.server();
        Activity home = launchHome();
        home.findViewById(R.id.btnSearch).performClick();
        // The categories open in a new RouterActivity. Tapping the third category replaces the
        // list with the filter in that same activity.
        RouterActivity categories = AppTestSupport.next(home, RouterActivity.class);
        ListView list = categories.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(AppTestSupport.texts(list).containsAll(List.of("Osobní", "Užitková", "Motorky")));

        list.performItemClick(list.getChildAt(2), 2, 0);
        AppTestSupport.waitUntil(() -> categories.getCurrentFragment() instanceof SearchFilterFragment);
    }

    @Test
    public void aFailedCallAfterAScreenClosedShowsOnHomeAndAfterLeavingOnNone() {
        AppTestSupport.server();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitUntil(() -> rows(home.get()).getAdapter().getCount() > 3);
        home.get().findViewById(R.id.btnSearch).performClick();
        home.pause();
        ActivityController<RouterActivity> categories = Robolectric.buildActivity(RouterActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        ListView list = categories.get().findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // back: home is in front again and the categories screen is gone
        categories.pause();
        home.resume();
        categories.stop().destroy();

        // The error of a call whose listener defers to the default handling must land on the home
        // screen once home is in front again.
        failedCall(1L);
        View error = home.get().findViewById(R.id.emptyView);
        AppTestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(home.get().getString(R.string.error_serch_empty), AppTestSupport.texts(error).get(0));

        home.pause().stop().destroy();
        // With no screen left, the second failed call only has to complete without throwing.
        failedCall(2L);
    }

    /** An ad the server does not know, asked for by a caller that leaves errors to the shown screen. */
    private static void failedCall(long advertId) {
        // The test waits only for the error callback, since the empty response handler never sets
        // the flag.
        AtomicBoolean failed = new AtomicBoolean();
        SL.get(RuntimeEnvironment.getApplication(), ApiService.class).callApi(new DetailRequest(advertId),
                new ApiService.CallApiListener<DetailResponse>() {
                    @Override
                    public void onApiCallResponse(DetailResponse response) {
                    }

                    @Override
                    public void onApiCallRequestError(int code, String message) {
                        // super passes the error to ApiService's default handling, which is the
                        // behaviour this test observes on the shown screen.
                        super.onApiCallRequestError(code, message);
                        failed.set(true);
                    }
                });
        AppTestSupport.waitUntil(failed::get);
    }

    @Test
    public void withTheServerDownTheErrorShowsAndATapRetries() throws Exception {
        // With the server stopped, the launch fails to load and shows the network error.
        // Restarting the server and tapping the bubble must load the rows and hide the error view.
        AppTestSupport.stopServer();
        Activity home = AppTestSupport.launch();
        View error = home.findViewById(R.id.emptyView);
        AppTestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.error_network_error),
                AppTestSupport.texts(error).get(0));

        AppTestSupport.server();
        error.findViewById(R.id.imgBubble).performClick();
        AppTestSupport.waitUntil(() -> rows(home).getAdapter().getCount() > 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void searchSummaryWithoutAMainCategoryStartsWithItsFirstAttribute() {
        // A LinkedHashMap keeps insertion order, so "first attribute" is well defined. The summary
        // is the key's name and the value's name joined by ", ".
        Key fuel = new Key("fuel_cb");
        fuel.setName("Palivo");
        Map<Key, Set<Value>> attr = new LinkedHashMap<>();
        attr.put(fuel, Collections.singleton(new Value("Nafta", "2")));
        HomePageSearchesResponse.SearchItem search = new HomePageSearchesResponse.SearchItem();
        search.setAttr(attr);
        assertEquals("Palivo, Nafta", search.getInfo());
    }
}
