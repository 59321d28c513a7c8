/*
 * Base class for search-filter form views. setFilter stores the filter and reads the values
 * already stored for its key from the search service. It then decides whether defaults apply and
 * calls the subclass's initForm to build the UI. While building, subclasses call isValueSelected,
 * which answers from the filter's defaults or from those stored values.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;

import java.util.Set;

public abstract class AbstractForm extends LinearLayout implements ISearchForm {

    protected SearchGetFiltersResponse.Filter mFilter;
    private Set<Value> mFilterValues;
    private boolean mUseDefaults;

    public AbstractForm(Context context) {
        super(context);
    }

    public AbstractForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFilter(SearchGetFiltersResponse.Filter filter, boolean useDefaults) {
        mFilter = filter;
        mFilterValues = SL.get(SearchService.class).getFilterValuesByKey(new Key(mFilter.getKey()));
        // Defaults apply only when the caller asks for them and nothing is stored yet. For
        // example, useDefaults true with one stored value still answers from the stored value.
        mUseDefaults = useDefaults && mFilterValues.isEmpty();
        initForm();
    }

    protected boolean isValueSelected(Value value) {
        if (mUseDefaults) {
            return mFilter.isValueSelectedByDefault(value);
        } else {
            return containsValue(value);
        }
    }

    private boolean containsValue(Value value) {
        for (Value filterValue : mFilterValues) {
            // Values are matched by their value strings, not by object, so a stored Value with the
            // same string counts as selected even if its name differs.
            if (filterValue.getValue().equals(value.getValue())) return true;
        }
        return false;
    }

    public abstract void initForm();

    @Override
    public void setValues(Value[] values, int mode) {
        // The base class only logs here. Forms that take values from outside their host fragment
        // override this.
        DebugLog.wtf("AbstractForm.setValues() if you want to recieve values from outside of the host fragment, you must override setValues() method in the form element");
    }
}
