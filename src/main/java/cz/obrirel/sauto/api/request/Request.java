/*
 * Base for all requests: it holds the parameter map, always adds a version entry, and builds the
 * cache key the queue uses for caching and merging.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.Response;

import eu.inmite.android.fw.App;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Bázová třída, od které odvozujeme další požadavky
 */
public abstract class Request implements Serializable {

    protected Request() {
        // IDE builds always report version 99.0.0; other builds send the app's version name.
        if (App.isIDEBuild()) {
            attrs.put("version", "99.0.0");
        } else {
            attrs.put("version", App.getAppVersionName());
        }
    }

    Map<String, Object> attrs = new HashMap<String, Object>();

    /**
     * A null or empty key is ignored; a null value is stored.
     */
    void addParameter(String key, Object value) {
        if (key != null && !key.isEmpty()) {
            attrs.put(key, value);
        }
    }

    public abstract String getMethod();

    public abstract Class<? extends Response> getResponseClass();

    public Object[] getArguments() {
        return new Object[]{attrs};
    }

    public String getCacheKey() {
        // Example: search.getFilters gives "search.getFilters-" followed by the hash of the
        // one-element argument array, which is 31 plus attrs.hashCode(); requests with equal
        // parameter maps share a key. A null or empty method gives a null key.
        return (getMethod() != null && getMethod().length() > 0) ? getMethod() + "-" + Arrays.hashCode(getArguments()) : null;
    }

    public void onFinishOnBackground(Response aResponse) {

    }

    @Override
    public String toString() {
        return getMethod() + ":" + getArguments().toString();
    }
}
