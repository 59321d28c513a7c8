/*
 * Exposes the reply's list of Image models through getImages, which returns the field itself
 * rather than a copy.
 */
package cz.obrirel.sauto.api.response;

import cz.obrirel.sauto.api.model.Image;

import java.util.ArrayList;

public class GalleryListResponse extends Response {
	ArrayList<Image> result;

	public ArrayList<Image> getImages() {
		return result;
	}

}
