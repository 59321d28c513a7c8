/*
 * Binds and clears DetailFragment's four view fields for ButterKnife. The constructor looks each
 * field up by id in the given root view; unbind sets them to null and drops the target.
 */
package cz.obrirel.sauto.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.view.DetailGalleryiew;
import cz.obrirel.sauto.view.DetailView;
import cz.obrirel.sauto.view.ErrorView;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these ids fails at bind time, and
    // the quoted field name appears in the message.
    target.vDetail = Utils.findRequiredViewAsType(source, R.id.detailView, "field 'vDetail'", DetailView.class);
    target.vDetailGallery = Utils.findRequiredViewAsType(source, R.id.galleryView, "field 'vDetailGallery'", DetailGalleryiew.class);
    target.vDetailContent = Utils.findRequiredView(source, R.id.detailContent, "field 'vDetailContent'");
    target.vEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'vEmptyView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    DetailFragment target = this.target;
    // Clearing the target makes a second unbind throw instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDetail = null;
    target.vDetailGallery = null;
    target.vDetailContent = null;
    target.vEmptyView = null;
  }
}
