/*
 * Fills FullScreenGalleryFragment's three bound view fields by looking up each id in the source
 * view and casting the result to the field's type. unbind clears the same fields and drops the
 * target, so a second unbind throws instead of silently doing nothing.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.core.HackyViewPager;
import cz.obrirel.sauto.view.ProjectImageView;

public class FullScreenGalleryFragment_ViewBinding implements Unbinder {
  private FullScreenGalleryFragment target;

  public FullScreenGalleryFragment_ViewBinding(FullScreenGalleryFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time, rather than later, when the layout lacks the id or the view
    // has a different type.
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vViewPager'", HackyViewPager.class);
    target.vTxtIndicator = Utils.findRequiredViewAsType(source, R.id.txtIndicator, "field 'vTxtIndicator'", TextView.class);
    target.vGalleryView = Utils.findRequiredViewAsType(source, R.id.imgGallery, "field 'vGalleryView'", ProjectImageView.class);
  }

  @Override
  public void unbind() {
    FullScreenGalleryFragment target = this.target;
    // The target is cleared first, which makes this the check that detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vViewPager = null;
    target.vTxtIndicator = null;
    target.vGalleryView = null;
  }
}
