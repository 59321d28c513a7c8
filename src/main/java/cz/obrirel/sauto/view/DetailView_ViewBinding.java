/*
 * Resolves each of the eight child views of a DetailView by id, checks it against the expected
 * widget type and assigns it to the matching field. Unbind sets the same fields to null and drops
 * the target. A lookup throws if its id is absent or the view has another type, so the layout must
 * contain all eight.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class DetailView_ViewBinding implements Unbinder {
  private DetailView target;

  /**
   * Searches within the target view itself.
   */
  public DetailView_ViewBinding(DetailView target) {
    this(target, target);
  }

  public DetailView_ViewBinding(DetailView target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
    target.vAttributes = Utils.findRequiredViewAsType(source, R.id.attributes, "field 'vAttributes'", DetailAttributesView.class);
    target.vAccessories = Utils.findRequiredViewAsType(source, R.id.accessories, "field 'vAccessories'", ExpandableTextView.class);
    target.vAccessoriesLabel = Utils.findRequiredViewAsType(source, R.id.txtAccessoriesLabel, "field 'vAccessoriesLabel'", TextView.class);
    target.vMiscellaneous = Utils.findRequiredViewAsType(source, R.id.miscellaneous, "field 'vMiscellaneous'", TextView.class);
    target.vMiscellaneousLabel = Utils.findRequiredViewAsType(source, R.id.txtMiscellaneousInfo, "field 'vMiscellaneousLabel'", TextView.class);
    target.vCompany = Utils.findRequiredViewAsType(source, R.id.company, "field 'vCompany'", CompanyDetail.class);
  }

  @Override
  public void unbind() {
    DetailView target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vDesc = null;
    target.vAttributes = null;
    target.vAccessories = null;
    target.vAccessoriesLabel = null;
    target.vMiscellaneous = null;
    target.vMiscellaneousLabel = null;
    target.vCompany = null;
  }
}
