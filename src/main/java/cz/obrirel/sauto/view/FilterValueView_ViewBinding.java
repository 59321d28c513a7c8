/*
 * Finds the icon and name views of a FilterValueView by id and stores them in its fields. Unbind
 * sets them to null, drops the target, and throws if called a second time. A lookup fails with an
 * exception when a view is missing or of another type.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class FilterValueView_ViewBinding implements Unbinder {
  private FilterValueView target;

  public FilterValueView_ViewBinding(FilterValueView target) {
    this(target, target);
  }

  public FilterValueView_ViewBinding(FilterValueView target, View source) {
    this.target = target;

    target.vImgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'vImgIcon'", ImageView.class);
    target.vTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'vTxtName'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterValueView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImgIcon = null;
    target.vTxtName = null;
  }
}
