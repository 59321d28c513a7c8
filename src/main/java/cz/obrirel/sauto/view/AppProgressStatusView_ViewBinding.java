/*
 * Binding for AppProgressStatusView that lets the parent binding assign the inherited fields, then
 * adds error_view. unbind clears its own field and target before delegating to the parent's
 * unbind.
 */
package cz.obrirel.sauto.view;

import android.view.View;

import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

import eu.inmite.android.fw.view.ProgressStatusView_ViewBinding;

public class AppProgressStatusView_ViewBinding extends ProgressStatusView_ViewBinding {
  private AppProgressStatusView target;

  public AppProgressStatusView_ViewBinding(AppProgressStatusView target) {
    this(target, target);
  }

  public AppProgressStatusView_ViewBinding(AppProgressStatusView target, View source) {
    // The parent binding runs first and handles the fields declared on ProgressStatusView.
    super(target, source);

    this.target = target;

    target.vErorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'vErorView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    AppProgressStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vErorView = null;

    // The parent's unbind runs last, after this subclass has released its field and target.
    super.unbind();
  }
}
