/*
 * Binds the fragment's list, sort radio group and error view by id from a root view, failing if
 * any is missing; unbind sets those fields back to null.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.view.ErrorView;

public class SearchResultsFragment_ViewBinding implements Unbinder {
  private SearchResultsFragment target;

  public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.vEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'vEmptyView'", ErrorView.class);
  }

  @Override public void unbind() {
    SearchResultsFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRadioGroup = null;
    target.vEmptyView = null;
  }
}
