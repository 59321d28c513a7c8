/*
 * Sends the category to search.getFiltersExtended and binds the reply to SearchGetFiltersResponse,
 * the same type that search.getFilters uses.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;

public class SearchGetFiltersExtendedRequest extends Request {

    public SearchGetFiltersExtendedRequest(String category) {
        addParameter("category", category);
    }

    @Override
    public String getMethod() {
        return "search.getFiltersExtended";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return SearchGetFiltersResponse.class;
    }
}
