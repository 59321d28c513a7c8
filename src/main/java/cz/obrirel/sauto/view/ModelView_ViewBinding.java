/*
 * Binds ModelView's icon and name views by id, and each lookup is required and type-checked.
 * unbind nulls both fields and can run only once per binding.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class ModelView_ViewBinding implements Unbinder {
  private ModelView target;

  public ModelView_ViewBinding(ModelView target) {
    this(target, target);
  }

  public ModelView_ViewBinding(ModelView target, View source) {
    this.target = target;

    target.vImgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'vImgIcon'", ImageView.class);
    target.vTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'vTxtName'", TextView.class);
  }

  @Override
  public void unbind() {
    ModelView target = this.target;
    // Clearing target first means a repeated unbind fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImgIcon = null;
    target.vTxtName = null;
  }
}
