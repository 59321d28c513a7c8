/*
 * Carries a list of selectable filter value items. Each item has an id, value, name and image URL,
 * is Serializable, and can serve a ViewAdapter through IIDProvider.
 */
package cz.obrirel.sauto.api.response;

import android.text.TextUtils;

import eu.inmite.android.fw.adapters.ViewAdapter;
import eu.inmite.frpc.binding.annotations.Element;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFilterValuesResponse extends Response {

	ArrayList<Item> result;

	public ArrayList<Item> getItems() {
		return result;
	}
	
	public static class Item implements Serializable, ViewAdapter.IIDProvider {
		
		String id;
		String value;
		String name;
		@Element(name="image_url")
		String imageUrl;
		
		/**
		 * Uses value when it is non-empty and falls back to id otherwise. For example, value ""
		 * with id "12" gives "12", and both null gives null.
		 */
		public String getItemId() {
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImageUrl() {
			return imageUrl;
		}
		
		/**
		 * Always returns 0, so every item reports the same numeric id; the item's real key comes
		 * from getItemId instead.
		 */
		@Override
		public long getId() {
			return 0;
		}
		
	}
}
