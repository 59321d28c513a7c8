/*
 * Finds the gallery child by id and stores it in GridGalleryView's vImage field. The lookup fails
 * if the id is absent or the view has another type. unbind clears the field again.
 */
package cz.obrirel.sauto.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class GridGalleryView_ViewBinding implements Unbinder {
  private GridGalleryView target;

  public GridGalleryView_ViewBinding(GridGalleryView target) {
    this(target, target);
  }

  public GridGalleryView_ViewBinding(GridGalleryView target, View source) {
    this.target = target;

    target.vImage = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'vImage'", ProjectImageView.class);
  }

  @Override
  public void unbind() {
    GridGalleryView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
  }
}
