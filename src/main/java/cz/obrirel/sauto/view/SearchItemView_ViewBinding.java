/*
 * Binds SearchItemView's thumbnail, icon, title, subtitle and count views by id, and each lookup
 * is required and type-checked. unbind nulls all five fields, and a binding can be released only
 * once.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class SearchItemView_ViewBinding implements Unbinder {
  private SearchItemView target;

  public SearchItemView_ViewBinding(SearchItemView target) {
    this(target, target);
  }

  public SearchItemView_ViewBinding(SearchItemView target, View source) {
    this.target = target;

    // The thumbnail must be a ProjectImageView in the layout, or the type check fails at bind
    // time.
    target.vImgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'vImgSearch'", ProjectImageView.class);
    target.vImgIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vImgIcon'", ImageView.class);
    target.vTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'vTxtTitle'", TextView.class);
    target.vTxtSubTitle = Utils.findRequiredViewAsType(source, R.id.txtSubTitle, "field 'vTxtSubTitle'", TextView.class);
    target.vTxtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'vTxtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchItemView target = this.target;
    // Calling unbind again after the fields are cleared throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImgSearch = null;
    target.vImgIcon = null;
    target.vTxtTitle = null;
    target.vTxtSubTitle = null;
    target.vTxtCount = null;
  }
}
