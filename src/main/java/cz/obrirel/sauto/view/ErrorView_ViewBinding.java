/*
 * Finds the dog image, the bubble image, the message text and the refresh label of an ErrorView by
 * id, and stores them in its fields. Unbind clears them and forgets the target. Each lookup fails
 * with an exception if the id is missing or the view is of another type.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  public ErrorView_ViewBinding(ErrorView target) {
    this(target, target);
  }

  public ErrorView_ViewBinding(ErrorView target, View source) {
    this.target = target;

    target.mImgDog = Utils.findRequiredViewAsType(source, R.id.imgDog, "field 'mImgDog'", ImageView.class);
    target.mImgBubble = Utils.findRequiredViewAsType(source, R.id.imgBubble, "field 'mImgBubble'", ImageView.class);
    target.mTxtBubble = Utils.findRequiredViewAsType(source, R.id.progress_error_message, "field 'mTxtBubble'", TextView.class);
    target.mTxtRefresh = Utils.findRequiredViewAsType(source, R.id.txtRefresh, "field 'mTxtRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorView target = this.target;
    // Unbind works only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDog = null;
    target.mImgBubble = null;
    target.mTxtBubble = null;
    target.mTxtRefresh = null;
  }
}
