/*
 * Pageable request to detail.detail with the given id; page is added when arguments are read, so
 * it is part of the cache key.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.DetailResponse;
import cz.obrirel.sauto.api.response.Response;

public class DetailRequest extends PageableRequest {

    public DetailRequest(long id) {
        addParameter("id", id);
    }

    @Override
    public String getMethod() {
        return "detail.detail";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return DetailResponse.class;
    }
}
