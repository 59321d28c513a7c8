/*
 * Describes the search filters the API offers. Each Filter has a required key and visual type,
 * plus a name, unit, item count, values, image, default-selected values, an optional API method
 * and an optional next-level Filter. Through nextLevel, filters form a chain that hasNextLevel and
 * getNextLevel walk. The response and Filter are both marked Serializable.
 */
package cz.obrirel.sauto.api.response;

import cz.obrirel.sauto.api.model.ApiCallMethod;
import cz.obrirel.sauto.api.model.FilterItemVisual;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.frpc.binding.annotations.Element;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchGetFiltersResponse extends Response implements Serializable {

	ArrayList<Filter> result;

	public ArrayList<Filter> getFilters() {
		return result;
	}

	public static class Filter implements Serializable {
		/**
		 * required = true on key and on visual marks both as mandatory elements for the binding.
		 */
		@Element(required = true)
		String key;
		String name;
		String unit;
		@Element(name = "base_item_count")
		long baseItemCount;
		ArrayList<Value> values;
		@Element(required = true)
		String visual;
		@Element(name = "next_level")
		Filter nextLevel;
		@Element(name = "method_item")
		ApiCallMethod method;
		@Element(name = "image_url")
		String imageUrl;
		@Element(name = "selected_values")
		ArrayList<String> defaultSelectedValues;

		public Filter(String key) {
			this.key = key;
		}

		/* for serialization purposes only */
		public Filter() {
		}

		public String getKey() {
			return key;
		}
		
		/**
		 * Builds a new Key from the string key on every call.
		 */
		public Key getObjectKey() {
			return new Key(getKey());
		}

		public String getName() {
			return name;
		}

		public ArrayList<Value> getValues() {
			return values;
		}

		public boolean hasMetod() {
			return method != null;
		}
		
		public ApiCallMethod getMethod() {
			return method;
		}

		public String getUnit() {
			return unit;
		}
		
		/**
		 * Turns the stored visual string into the FilterItemVisual constant with the same name. An
		 * unknown string is logged and mapped to FilterItemVisual.unknown.
		 */
		public FilterItemVisual getVisual() {
			try {
				return FilterItemVisual.valueOf(visual);
			}
			catch (IllegalArgumentException e) {
				DebugLog.wtf("SearchGetFiltersResponse return uknown filter visual type: " + visual);
				return FilterItemVisual.unknown;
			}
		}

		public boolean hasNextLevel() {
			return nextLevel != null;
		}

		public Filter getNextLevel() {
			return nextLevel;
		}
		
		/**
		 * Matches on the value's string. defaultSelectedValues must be non-null here because it is
		 * used directly.
		 */
		public boolean isValueSelectedByDefault(Value v) {
			return defaultSelectedValues.contains(v.getValue());
		}
		
		public ArrayList<String> getDefaultSelectedValues() {
			return defaultSelectedValues;
		}

		public String getImageUrl() {
			return imageUrl;
		}
		
		public long getBaseItemCount() {
			return baseItemCount;
		}
	}
}
