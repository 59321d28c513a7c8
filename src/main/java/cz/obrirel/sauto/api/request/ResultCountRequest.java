/*
 * Sends the filter map, converted by Utils.getFiltersForRequest, as filters to
 * search.getResultCount, binding the reply to ResultCountResponse; the same filters share a cache
 * key.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.api.response.ResultCountResponse;
import cz.obrirel.sauto.util.Utils;

import java.util.Map;
import java.util.Set;

public class ResultCountRequest extends Request {

    public ResultCountRequest(Map<Key, Set<Value>> filters) {
        addParameter("filters", Utils.getFiltersForRequest(filters));
    }

    @Override
    public String getMethod() {
        return "search.getResultCount";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return ResultCountResponse.class;
    }
}
