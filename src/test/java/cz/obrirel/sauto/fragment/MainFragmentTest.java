package cz.obrirel.sauto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.RouterActivity;

/** The home screen, and the category list that its Search button opens. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    private static Activity launchHome() throws Exception {
        Activity home = AppTestSupport.launch();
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
        RouterActivity categories = AppTestSupport.next(home, RouterActivity.class);
        ListView list = categories.findViewById(R.id.list);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(AppTestSupport.texts(list).containsAll(List.of("Osobní", "Užitková", "Motorky")));

        list.performItemClick(list.getChildAt(2), 2, 0);
        AppTestSupport.waitUntil(() -> categories.getCurrentFragment() instanceof SearchFilterFragment);
    }

    @Test
    public void withTheServerDownTheErrorShowsAndATapRetries() throws Exception {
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
}
