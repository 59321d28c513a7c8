/*
 * Assigns CompanyDetail's seven view fields by finding each child id in a source view, and nulls
 * them again on unbind. Every lookup is required, so if the layout lacks any of these ids, or the
 * child has an unexpected type, construction fails inside ButterKnife's Utils. The text fields
 * expect TextView, while the three contact containers expect LinearLayout, matching the addView
 * and removeAllViews calls CompanyDetail makes on them. unbind can succeed only once, since it
 * clears target before clearing the fields.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class CompanyDetail_ViewBinding implements Unbinder {
  private CompanyDetail target;

  public CompanyDetail_ViewBinding(CompanyDetail target) {
    // The view serves as its own source when no separate root is given.
    this(target, target);
  }

  public CompanyDetail_ViewBinding(CompanyDetail target, View source) {
    this.target = target;

    target.vCompanyName = Utils.findRequiredViewAsType(source, R.id.txtCompanyName, "field 'vCompanyName'", TextView.class);
    target.vCompanyAddress1 = Utils.findRequiredViewAsType(source, R.id.txtCompanyAddress1, "field 'vCompanyAddress1'", TextView.class);
    target.vCompanyAddress2 = Utils.findRequiredViewAsType(source, R.id.txtCompanyAddress2, "field 'vCompanyAddress2'", TextView.class);
    target.vCompanyAddress3 = Utils.findRequiredViewAsType(source, R.id.txtCompanyAddress3, "field 'vCompanyAddress3'", TextView.class);
    // These containers must be LinearLayouts because CompanyDetail adds and removes rows on them
    // directly.
    target.vLayoutCall = Utils.findRequiredViewAsType(source, R.id.layoutCall, "field 'vLayoutCall'", LinearLayout.class);
    target.vLayoutEmail = Utils.findRequiredViewAsType(source, R.id.layoutEmail, "field 'vLayoutEmail'", LinearLayout.class);
    target.vLayoutOtherContact = Utils.findRequiredViewAsType(source, R.id.layoutOtherContact, "field 'vLayoutOtherContact'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompanyDetail target = this.target;
    // A repeated unbind throws rather than silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCompanyName = null;
    target.vCompanyAddress1 = null;
    target.vCompanyAddress2 = null;
    target.vCompanyAddress3 = null;
    target.vLayoutCall = null;
    target.vLayoutEmail = null;
    target.vLayoutOtherContact = null;
  }
}
