/*
 * Sends the filter map, converted by Utils.getFiltersForRequest, as data together with device_hash
 * to search.favFilter.create, binding the reply to FilterCreateResponse. Its null cache key also
 * keeps the queue from merging identical creates that run at the same time, so each one reaches
 * the server.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.FilterCreateResponse;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.util.Utils;

import java.util.Map;
import java.util.Set;

public class FavFilterCreateRequest extends Request {

    public FavFilterCreateRequest(Map<Key, Set<Value>> filter,
                                  String deviceHash,
                                  String filterName) {
        addParameter("data", Utils.getFiltersForRequest(filter));
        addParameter("device_hash", deviceHash);
        // With a null name the filter_name key is left out entirely instead of being sent as null.
        if (filterName != null) {
            addParameter("filter_name", filterName);
        }
    }

    @Override
    public String getMethod() {
        return "search.favFilter.create";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return FilterCreateResponse.class;
    }

    /**
     * Never answered from the response cache: each call changes the server's saved filters.
     */
    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * Does no work on the worker thread, so listeners get the response just as it was bound.
     */
    @Override
    public void onFinishOnBackground(Response response) {
    }
}
