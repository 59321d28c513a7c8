/*
 * Finds the label and value text views by id and stores them in LabelValueView's fields. Each
 * lookup is required and type-checked. unbind nulls both fields.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class LabelValueView_ViewBinding implements Unbinder {
  private LabelValueView target;

  public LabelValueView_ViewBinding(LabelValueView target) {
    this(target, target);
  }

  public LabelValueView_ViewBinding(LabelValueView target, View source) {
    this.target = target;

    target.vLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'vLabel'", TextView.class);
    target.vValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'vValue'", TextView.class);
  }

  @Override
  public void unbind() {
    LabelValueView target = this.target;
    // If the bindings were already cleared, the second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLabel = null;
    target.vValue = null;
  }
}
