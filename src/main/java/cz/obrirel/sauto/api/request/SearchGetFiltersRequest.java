/*
 * Sends the category to search.getFilters and binds the reply to SearchGetFiltersResponse; a
 * repeat with the same category can come from the memory cache.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;

public class SearchGetFiltersRequest extends Request {

    public SearchGetFiltersRequest(String category) {
        addParameter("category", category);
    }

    @Override
    public String getMethod() {
        return "search.getFilters";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return SearchGetFiltersResponse.class;
    }
}
