/*
 * Binds ProjectImageView's four child fields by id. The plain image, zoom image and progress bar
 * are required and type-checked. The placeholder lookup is optional.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

import uk.co.senab.photoview.PhotoView;

public class ProjectImageView_ViewBinding implements Unbinder {
  private ProjectImageView target;

  public ProjectImageView_ViewBinding(ProjectImageView target) {
    this(target, target);
  }

  public ProjectImageView_ViewBinding(ProjectImageView target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    // If the layout has no such id, the optional lookup leaves the field null instead of throwing,
    // which is why ProjectImageView checks vPlaceholder before each use.
    target.vPlaceholder = Utils.findOptionalViewAsType(source, R.id.placeHolder, "field 'vPlaceholder'", ImageView.class);
    target.mZoomImage = Utils.findRequiredViewAsType(source, R.id.zoomImage, "field 'mZoomImage'", PhotoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProjectImageView target = this.target;
    // unbind works once. After it nulls all four fields, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.vPlaceholder = null;
    target.mZoomImage = null;
    target.mProgressBar = null;
  }
}
