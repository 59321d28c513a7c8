/*
 * Calls homepage.searches without parameters beyond the version, and prepares each returned search
 * item on the worker thread so listeners get ready attributes.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.util.Utils;

public class HomePageSearchesRequest extends Request {

    @Override
    public String getMethod() {
        return "homepage.searches";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return HomePageSearchesResponse.class;
    }

    @Override
    public void onFinishOnBackground(Response response) {
        // Runs in the Task's background step, so the filter conversion stays off the main thread;
        // a response of another type is left untouched.
        if (response != null
                && response instanceof HomePageSearchesResponse) {
            for (HomePageSearchesResponse.SearchItem item : ((HomePageSearchesResponse) response).getSearchItems()) {
                item.setAttr(Utils.getConvertedFilters(item.getFilters()));
            }
        }
    }
}
