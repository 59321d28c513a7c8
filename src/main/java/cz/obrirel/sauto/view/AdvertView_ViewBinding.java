/*
 * Assigns AdvertView's view fields by finding each child id in a source view, and clears them
 * again on unbind. Every lookup is required, so if the layout lacks any of the six ids, or has a
 * child of another type there, construction fails inside ButterKnife's Utils. unbind nulls the
 * target, so it can succeed only once.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class AdvertView_ViewBinding implements Unbinder {
  private AdvertView target;

  public AdvertView_ViewBinding(AdvertView target) {
    // With no separate source, the view searches its own children.
    this(target, target);
  }

  public AdvertView_ViewBinding(AdvertView target, View source) {
    this.target = target;

    target.vTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'vTxtName'", TextView.class);
    target.vTxtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'vTxtDescription'", TextView.class);
    target.vTxtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'vTxtPrice'", TextView.class);
    target.vTxtYear = Utils.findRequiredViewAsType(source, R.id.txtYear, "field 'vTxtYear'", TextView.class);
    target.vTxtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'vTxtDistance'", TextView.class);
    target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ProjectImageView.class);
  }

  @Override
  public void unbind() {
    AdvertView target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTxtName = null;
    target.vTxtDescription = null;
    target.vTxtPrice = null;
    target.vTxtYear = null;
    target.vTxtDistance = null;
    target.vImage = null;
  }
}
