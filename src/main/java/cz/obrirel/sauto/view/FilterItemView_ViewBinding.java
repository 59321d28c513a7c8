/*
 * Looks up the icon and name views of a FilterItemView by id and assigns them to its fields. It
 * clears them on unbind, which may run only once. A missing or mistyped view makes the lookup fail
 * with an exception.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class FilterItemView_ViewBinding implements Unbinder {
  private FilterItemView target;

  public FilterItemView_ViewBinding(FilterItemView target) {
    this(target, target);
  }

  public FilterItemView_ViewBinding(FilterItemView target, View source) {
    this.target = target;

    target.vImgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'vImgIcon'", ImageView.class);
    target.vTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'vTxtName'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImgIcon = null;
    target.vTxtName = null;
  }
}
