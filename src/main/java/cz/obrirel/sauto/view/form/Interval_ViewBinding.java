/*
 * Connects the six view fields of an Interval to the views with matching ids in a source view, and
 * clears them on unbind. The one-argument constructor uses the form itself as the source. Each
 * lookup is required, so a view that is missing or has the wrong type fails at bind time.
 */
package cz.obrirel.sauto.view.form;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.obrirel.sauto.R;

public class Interval_ViewBinding implements Unbinder {
  private Interval target;

  public Interval_ViewBinding(Interval target) {
    this(target, target);
  }

  public Interval_ViewBinding(Interval target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view cannot be found.
    target.vTxtIntervalLabelFrom = Utils.findRequiredViewAsType(source, R.id.txtIntervalLabelFrom, "field 'vTxtIntervalLabelFrom'", TextView.class);
    target.vTxtIntervalLabelTo = Utils.findRequiredViewAsType(source, R.id.txtIntervalLabelTo, "field 'vTxtIntervalLabelTo'", TextView.class);
    target.vTxtIntervalValueFrom = Utils.findRequiredViewAsType(source, R.id.txtIntervalValueFrom, "field 'vTxtIntervalValueFrom'", TextView.class);
    target.vTxtIntervalValueTo = Utils.findRequiredViewAsType(source, R.id.txtIntervalValueTo, "field 'vTxtIntervalValueTo'", TextView.class);
    target.vLayoutValueFrom = Utils.findRequiredViewAsType(source, R.id.layoutValueFrom, "field 'vLayoutValueFrom'", LinearLayout.class);
    target.vLayoutValueTo = Utils.findRequiredViewAsType(source, R.id.layoutValueTo, "field 'vLayoutValueTo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Interval target = this.target;
    // Unbinding works once. target is nulled before the fields are cleared, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTxtIntervalLabelFrom = null;
    target.vTxtIntervalLabelTo = null;
    target.vTxtIntervalValueFrom = null;
    target.vTxtIntervalValueTo = null;
    target.vLayoutValueFrom = null;
    target.vLayoutValueTo = null;
  }
}
