/*
 * Starts a single-pane screen whose pane is a FilterValuesListFragment, passing the chosen filter,
 * and optionally a manufacturer key, as intent extras under the keys "filter" and "manufacturer".
 */
package cz.obrirel.sauto.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.fragment.FilterValuesListFragment;

public class FilterValuesListActivity extends ProjectBaseActivity {

	public static void call(Context context, SearchGetFiltersResponse.Filter filter){
		Intent intent = new Intent(context, FilterValuesListActivity.class);
		intent.putExtra("filter",filter);
		context.startActivity(intent);
	}

	public static void call(Context context,SearchGetFiltersResponse.Filter filter,Key manufacturer){
		Intent intent = new Intent(context, FilterValuesListActivity.class);
		intent.putExtra("filter",filter);
		intent.putExtra("manufacturer", manufacturer);
		context.startActivity(intent);
	}

	/**
	 * Returns a new fragment with no arguments set here; the filter extras stay on the activity's
	 * intent.
	 */
	@Override protected Fragment onCreatePane() {
		return new FilterValuesListFragment();
	}

}
