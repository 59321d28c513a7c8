/*
 * Binds MultiChoiceView's checkbox and label by id, with both lookups required and type-checked.
 * unbind nulls both fields and throws if it is called again.
 */
package cz.obrirel.sauto.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class MultiChoiceView_ViewBinding implements Unbinder {
  private MultiChoiceView target;

  public MultiChoiceView_ViewBinding(MultiChoiceView target) {
    this(target, target);
  }

  public MultiChoiceView_ViewBinding(MultiChoiceView target, View source) {
    this.target = target;

    target.vCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'vCheckBox'", CheckBox.class);
    target.vTxtLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'vTxtLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiChoiceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCheckBox = null;
    target.vTxtLabel = null;
  }
}
