/*
 * Looks up the six child views of a ProgressStatusView by resource id, stores each in the matching
 * field of that view, and clears them again on unbind. The binding keeps its target only until
 * unbind, so one instance can release its references once.
 */
package eu.inmite.android.fw.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class ProgressStatusView_ViewBinding implements Unbinder {
  private ProgressStatusView target;

  /**
   * Uses the view itself as the root to search, so the ids must belong to its own inflated
   * children.
   */
  public ProgressStatusView_ViewBinding(ProgressStatusView target) {
    this(target, target);
  }

  public ProgressStatusView_ViewBinding(ProgressStatusView target, View source) {
    this.target = target;

    // Each lookup fails right away if the id is absent or the view has another type, so a layout
    // missing any of these children cannot be bound.
    target.vProgressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'vProgressContent'", ViewGroup.class);
    target.vProgressBarCenter = Utils.findRequiredViewAsType(source, R.id.progress_center, "field 'vProgressBarCenter'", ProgressBar.class);
    target.vProgressTop = Utils.findRequiredViewAsType(source, R.id.progress_top, "field 'vProgressTop'", ProgressBar.class);
    target.vProgressMessage = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'vProgressMessage'", TextView.class);
    target.vProgressErrorMessage = Utils.findRequiredViewAsType(source, R.id.progress_error_message, "field 'vProgressErrorMessage'", TextView.class);
    target.vProgressMessageSwitcher = Utils.findRequiredViewAsType(source, R.id.progress_message_switcher, "field 'vProgressMessageSwitcher'", android.widget.ViewAnimator.class);
  }

  @Override
  public void unbind() {
    ProgressStatusView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children.
    target.vProgressContent = null;
    target.vProgressBarCenter = null;
    target.vProgressTop = null;
    target.vProgressMessage = null;
    target.vProgressErrorMessage = null;
    target.vProgressMessageSwitcher = null;
  }
}
