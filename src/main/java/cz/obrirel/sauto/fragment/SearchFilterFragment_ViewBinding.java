/*
 * Sets the four view fields of SearchFilterFragment by id from the given view and clears them
 * again on unbind. Each lookup throws when the id is missing or of another type. unbind works
 * once; a second call throws IllegalStateException.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class SearchFilterFragment_ViewBinding implements Unbinder {
  private SearchFilterFragment target;

  public SearchFilterFragment_ViewBinding(SearchFilterFragment target, View source) {
    this.target = target;

    target.vFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'vFilter'", LinearLayout.class);
    target.vFilterExtended = Utils.findRequiredViewAsType(source, R.id.filterExtended, "field 'vFilterExtended'", LinearLayout.class);
    target.vBtnFilterExtended = Utils.findRequiredViewAsType(source, R.id.layoutBtnFilterExtended, "field 'vBtnFilterExtended'", LinearLayout.class);
    target.vBtnFilterResults = Utils.findRequiredViewAsType(source, R.id.btnResults, "field 'vBtnFilterResults'", Button.class);
  }

  @Override
  public void unbind() {
    SearchFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind is detected by the null check
    // above.
    this.target = null;

    target.vFilter = null;
    target.vFilterExtended = null;
    target.vBtnFilterExtended = null;
    target.vBtnFilterResults = null;
  }
}
