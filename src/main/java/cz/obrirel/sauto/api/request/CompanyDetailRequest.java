/*
 * Asks company.detail for one company by sending its id as the id parameter and binds the result
 * to CompanyDetailResponse; the base class cache key and merging apply.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.CompanyDetailResponse;
import cz.obrirel.sauto.api.response.Response;

/**
 * Class for company detail request
 */
public class CompanyDetailRequest extends Request {


    public CompanyDetailRequest(final int id) {
        addParameter("id", id);
    }

    @Override
    public String getMethod() {
        return "company.detail";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return CompanyDetailResponse.class;
    }
}
