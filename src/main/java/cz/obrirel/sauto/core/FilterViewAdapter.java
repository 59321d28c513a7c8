/*
 * Turns a list of filter value items into rows, tags each row with its filter, and checks
 * multi-choice rows whose item id is in a selected set. setModels, addModels and removeModels
 * change that set without refreshing rows already shown, while setFilterExtended refreshes. When
 * the filter has a positive base item count the list stays collapsed to that many rows until it is
 * extended.
 */
package cz.obrirel.sauto.core;

import android.content.Context;
import android.view.View;

import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.view.MultiChoiceView;

import eu.inmite.android.fw.adapters.ViewAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterViewAdapter extends ViewAdapter {

    /**
     * Selected item ids; created empty in the constructor, so bindView and the model setters can
     * use it without a null check.
     */
    private Set<String> mModels;
    private SearchGetFiltersResponse.Filter mFilter;
    /**
     * False limits the row count to the filter's base count; true shows every item.
     */
    private boolean isFilterExtended = false;

    public FilterViewAdapter(Context context, List data, int layout,
                             SearchGetFiltersResponse.Filter filter) {
        super(context, data, layout);
        mFilter = filter;
        mModels = new HashSet<>();
    }

    @Override
    public void bindView(Object model, int position, View view) {
        // With a null filter the tag is left unchanged, so a recycled view keeps whatever tag it
        // had before.
        if (mFilter != null) {
            view.setTag(mFilter);
        }
        super.bindView(model, position, view);
        if (mModels != null && view instanceof MultiChoiceView) {
            // The box is set both ways because row views are recycled, so a box left checked from
            // an earlier row would otherwise stay checked.
            if (mModels.contains(((GetFilterValuesResponse.Item) mList.get(position)).getItemId())) {
                ((MultiChoiceView) view).checkCheckbox(true);
            } else {
                ((MultiChoiceView) view).checkCheckbox(false);
            }
        }
    }

    @Override
    public int getCount() {
        // Example: with base count 5, twelve items show 5 rows collapsed and 12 extended, while
        // three items show 3; a null or empty list falls through to the superclass count.
        if (mFilter != null && mFilter.getBaseItemCount() > 0)
            if (isFilterExtended) {
                return super.getCount();
            } else if(mList != null && mList.size() > 0){
                // A list shorter than the base count shows all its rows.
                return (int) Math.min(mFilter.getBaseItemCount(), mList.size());
            }
        return super.getCount();
    }

    public void setFilterExtended(boolean isFilterExtended) {
        this.isFilterExtended = isFilterExtended;
        notifyDataSetChanged();
    }

    /**
     * Adds each value's string to the selection without clearing ids already there; rows already
     * on screen keep their boxes until they are bound again.
     */
    public void setModels(Set<Value> models) {
        for (Value value : models) {
            mModels.add(value.getValue());
        }
    }

    public void addModels(String model) {
        mModels.add(model);
    }

    public void removeModels(String model) {
        mModels.remove(model);
    }
}
