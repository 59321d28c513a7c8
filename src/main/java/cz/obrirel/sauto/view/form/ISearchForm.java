/*
 * Contract for a filter form view: take a filter, accept outside values with a mode, reset and
 * refresh.
 */
package cz.obrirel.sauto.view.form;

import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;

public interface ISearchForm {

    void setFilter(SearchGetFiltersResponse.Filter filter, boolean useDefaults);

    void setValues(Value[] value, int mode);

    void reset();

    void refresh();
}
