/*
 * Looks up the thumbnail box, the three image views and the "more" label of a DetailGalleryiew by
 * id, and stores them in its fields. It clears them again on unbind, which may run only once. Each
 * lookup fails with an exception if the id is missing or the view is of another type.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class DetailGalleryiew_ViewBinding implements Unbinder {
  private DetailGalleryiew target;

  /**
   * Uses the target as its own search root, so every id must belong to a child of that view.
   */
  public DetailGalleryiew_ViewBinding(DetailGalleryiew target) {
    this(target, target);
  }

  public DetailGalleryiew_ViewBinding(DetailGalleryiew target, View source) {
    this.target = target;

    target.vThumbBox = Utils.findRequiredViewAsType(source, R.id.thumbBox, "field 'vThumbBox'", ViewGroup.class);
    target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ImageView.class);
    target.vImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'vImage2'", ImageView.class);
    target.vImage3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'vImage3'", ImageView.class);
    target.vTextMore = Utils.findRequiredViewAsType(source, R.id.textMore, "field 'vTextMore'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailGalleryiew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vThumbBox = null;
    target.vImage = null;
    target.vImage2 = null;
    target.vImage3 = null;
    target.vTextMore = null;
  }
}
