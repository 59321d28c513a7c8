/*
 * Binds the gallery image view of a FullScreenGalleryView to its field by id, and fails with an
 * exception if that view is missing or is not a ProjectImageView. Unbind clears the field once and
 * throws on a repeat call.
 */
package cz.obrirel.sauto.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class FullScreenGalleryView_ViewBinding implements Unbinder {
  private FullScreenGalleryView target;

  public FullScreenGalleryView_ViewBinding(FullScreenGalleryView target) {
    this(target, target);
  }

  public FullScreenGalleryView_ViewBinding(FullScreenGalleryView target, View source) {
    this.target = target;

    target.mProjectImageView = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'mProjectImageView'", ProjectImageView.class);
  }

  @Override
  public void unbind() {
    FullScreenGalleryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProjectImageView = null;
  }
}
