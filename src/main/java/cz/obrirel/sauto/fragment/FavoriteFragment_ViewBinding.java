/*
 * Fills FavoriteFragment's list and empty-state fields from an inflated layout and nulls them
 * again on unbind. FavoriteFragment gets this object from ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.view.ErrorView;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the required view or it has another type.
    target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", ListView.class);
    target.vEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'vEmptyView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws, so the caller drops its reference after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vList = null;
    target.vEmptyView = null;
  }
}
