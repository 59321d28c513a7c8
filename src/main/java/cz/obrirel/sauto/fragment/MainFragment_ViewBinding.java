/*
 * Fills MainFragment's list and empty-view fields by looking up their ids in the source view and
 * casting each to its field type. unbind clears both fields and drops the target, so calling
 * unbind twice throws IllegalStateException.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.view.ErrorView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", PullToRefreshListView.class);
    target.vEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'vEmptyView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // The target is nulled right after this check, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.vEmptyView = null;
  }
}
