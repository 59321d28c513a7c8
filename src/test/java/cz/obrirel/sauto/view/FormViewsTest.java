/*
 * Builds search filter forms with the same SearchFormBuilder the filter screen uses. Filters are
 * bound through FrpcBinding from maps shaped like API data. The tests check the values
 * SearchService stores for each filter key and the views the forms produce. The activity hosts
 * only an empty fragment, and native graphics mode measures text as on a device.
 */
package cz.obrirel.sauto.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.fragment.SearchFilterFragment;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.view.form.ISearchForm;
import eu.inmite.android.fw.SL;
import eu.inmite.frpc.binding.FrpcBinding;

/** Search filter forms built as the filter screen builds them, from filters as the API sends them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormViewsTest {

    /** Text is measured as on a device; the screen holds an empty fragment, so no API replacement is needed. */
    private static SearchFilterFragment.SearchFormBuilder builder() {
        // A plain Fragment as ARG_CLASS gives a working RouterActivity whose context the builder's
        // layout can use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
                .putExtra(RouterActivity.ARG_CLASS, Fragment.class);
        RouterActivity activity = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        return new SearchFilterFragment.SearchFormBuilder(new LinearLayout(activity));
    }

    /** A filter bound from an API map; values are value/name pairs. */
    private static SearchGetFiltersResponse.Filter filter(String key, String visual, String[] selected, String... values) throws Exception {
        // Values come in value/name pairs, so an odd trailing argument is dropped.
        Object[] list = new Object[values.length / 2];
        for (int i = 0; i < list.length; i++) {
            HashMap<String, Object> value = new HashMap<>();
            value.put("value", values[2 * i]);
            value.put("name", values[2 * i + 1]);
            list[i] = value;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("key", key);
        data.put("name", key);
        data.put("visual", visual);
        data.put("values", list);
        data.put("selected_values", selected);
        return new FrpcBinding().read(SearchGetFiltersResponse.Filter.class, data);
    }

    private static List<Value> stored(SearchGetFiltersResponse.Filter filter) {
        // SearchService stores the chosen values for each filter under the filter's object key.
        return new ArrayList<>(SL.get(SearchService.class).getFilterValuesByKey(filter.getObjectKey()));
    }

    @Test
    public void valuesGivenToAChoiceFormReplaceItsChoice() throws Exception {
        SearchFilterFragment.SearchFormBuilder builder = builder();
        // The key includes the visual type, so the two forms' stored values stay separate.
        for (String visual : List.of("multichoice", "multiswitch")) {
            SearchGetFiltersResponse.Filter fuel = filter("fuel_" + visual, visual, new String[]{"1"}, "1", "Benzín", "2", "Nafta", "3", "LPG");
            ISearchForm form = builder.addItem(fuel, true);
            // The preselected value is stored with an empty name.
            assertEquals(List.of(new Value("", "1")), stored(fuel));
            form.setValues(new Value[]{new Value("Nafta", "2")}, 0);
            // setValues replaces the earlier choice rather than adding to it, and the stored value
            // again has an empty name even though the given one was named.
            assertEquals(visual, List.of(new Value("", "2")), stored(fuel));
        }
    }

    @Test
    public void oneDefaultBoundAndALabelWiderThanTheScreenStillBuildTheirForms() throws Exception {
        SearchFilterFragment.SearchFormBuilder builder = builder();
        // With only one selected bound, 100000, both the lower and the upper label show "100 000
        // Kč".
        SearchGetFiltersResponse.Filter price = filter("advert_price_total", "interval", new String[]{"100000"},
                "0", "neomezeno", "50000", "50 000 Kč", "100000", "100 000 Kč", "99999999", "neomezeno");
        ViewGroup interval = (ViewGroup) builder.addItem(price, true);
        assertEquals("100 000 Kč", ((TextView) interval.findViewById(R.id.txtIntervalValueFrom)).getText().toString());
        assertEquals("100 000 Kč", ((TextView) interval.findViewById(R.id.txtIntervalValueTo)).getText().toString());
        assertEquals(List.of(new Value("", "100000")), stored(price));

        // The second label is far wider than the screen; the form must still build one child per
        // value.
        SearchGetFiltersResponse.Filter condition = filter("advert_condition_cb", "singlechoice", new String[0],
                "1", "Nové", "2", "Předváděcí vůz s kompletní servisní historií u autorizovaného prodejce");
        ViewGroup single = (ViewGroup) builder.addItem(condition, true);
        assertEquals(2, single.getChildCount());
    }
}
