/*
 * Sends filter_id and device_hash to search.favFilter.remove and binds the reply to FavResponse;
 * identical removals running at once are not merged.
 */
package cz.obrirel.sauto.api.request;

import android.util.Log;

import cz.obrirel.sauto.api.response.FavResponse;
import cz.obrirel.sauto.api.response.Response;

public class FavFilterRemoveRequest extends Request {

    public FavFilterRemoveRequest(String deviceHash, int filterId) {
        // Logs the id at debug level before the parameters are added.
        Log.d("FavFilterRemoveRequest", String.format("Remove: %d", filterId));
        addParameter("filter_id", filterId);
        addParameter("device_hash", deviceHash);
    }

    @Override
    public String getMethod() {
        return "search.favFilter.remove";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return FavResponse.class;
    }

    /**
     * Never answered from the response cache: each call changes the server's saved filters.
     */
    @Override
    public String getCacheKey() {
        return null;
    }
}
