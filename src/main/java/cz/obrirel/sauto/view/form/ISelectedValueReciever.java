/*
 * Callback that hands a key, the chosen values and a mode to a form item.
 */
package cz.obrirel.sauto.view.form;

import cz.obrirel.sauto.api.model.Value;

public interface ISelectedValueReciever {

    void setValueToFormItem(String key, Value[] value, int mode);
}
