/*
 * A request whose method name is given at construction, with the reply bound to
 * GetFilterValuesResponse. The string constructor adds no parameters beyond the base version.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.model.ApiCallMethod;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.Response;

import java.io.Serializable;

public class GetFilterValuesRequest extends Request implements Serializable {
    private final String mMethodName;

    public GetFilterValuesRequest(String aMethodName) {
        mMethodName = aMethodName;
    }

    /**
     * Adds the method's one parameter/value pair; addParameter drops it if the parameter name is
     * null or empty.
     */
    public GetFilterValuesRequest(ApiCallMethod aMethod) {
        mMethodName = aMethod.getName();
        addParameter(aMethod.getParameter(), aMethod.getValue());
    }

    @Override
    public String getMethod() {
        return mMethodName;
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return GetFilterValuesResponse.class;
    }
}
