/*
 * Pageable request to search.getList built from converted filters and a starting page, with
 * optional sorting by price or tachometer. Sort parameters go into attrs, so each ordering of the
 * same filters has its own cache key.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.util.Utils;

import java.util.Map;
import java.util.Set;

public class SearchGetListRequest extends PageableRequest {

    public SearchGetListRequest(Map<Key, Set<Value>> filters, int page) {
        // Sets the field without going through setPage; getArguments still writes it into attrs
        // before sending.
        this.page = page;
        addParameter("filters", Utils.getFiltersForRequest(filters));
    }

    @Override
    public String getMethod() {
        return "search.getList";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return SearchGetListResponse.class;
    }

    public void sortByPriceAsc() {
        removePreviousParameters();
        addParameter("orderBy", "price");
        addParameter("orderDirection", "ASC");
    }

    public void sortByPriceDesc() {
        removePreviousParameters();
        addParameter("orderBy", "price");
        addParameter("orderDirection", "DESC");
    }

    public void sortByTachometrAsc() {
        removePreviousParameters();
        addParameter("orderBy", "tachometer");
        addParameter("orderDirection", "ASC");
    }

    /**
     * Clears any earlier sort, so at most one orderBy/orderDirection pair is sent; without a sort
     * call neither key is sent.
     */
    private void removePreviousParameters() {
        attrs.remove("orderBy");
        attrs.remove("orderDirection");
    }
}
