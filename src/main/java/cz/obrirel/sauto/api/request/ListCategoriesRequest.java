package cz.obrirel.sauto.api.request;

import java.io.Serializable;

/**
 * List of categories request
 * <p/>
 * this request is based on get filter value request
 */
public class ListCategoriesRequest extends GetFilterValuesRequest implements Serializable {

    /**
     * A value request with a fixed method and no parameters.
     */
    public ListCategoriesRequest() {
        super("category.listCategories");
    }
}
