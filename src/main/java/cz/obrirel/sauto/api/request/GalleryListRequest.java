/*
 * Pageable request to gallery.list that sends the id under advertId; the current page is added to
 * the arguments when they are read.
 */
package cz.obrirel.sauto.api.request;

import cz.obrirel.sauto.api.response.GalleryListResponse;
import cz.obrirel.sauto.api.response.Response;

/**
 * Class for obtaining list of gallery of advert
 */
public class GalleryListRequest extends PageableRequest {


    public GalleryListRequest(final long advertId) {
        addParameter("advertId", advertId);
    }

    @Override
    public String getMethod() {
        return "gallery.list";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return GalleryListResponse.class;
    }
}
