/*
 * Binds GalleryGridFragment's grid field to the GridView with id R.id.grid in the source view and
 * clears it on unbind. A second unbind throws IllegalStateException.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class GalleryGridFragment_ViewBinding implements Unbinder {
  private GalleryGridFragment target;

  public GalleryGridFragment_ViewBinding(GalleryGridFragment target, View source) {
    this.target = target;

    target.vGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'vGrid'", GridView.class);
  }

  @Override
  public void unbind() {
    GalleryGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vGrid = null;
  }
}
