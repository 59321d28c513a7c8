/*
 * Holds home page searches, each a SearchItem. An item keeps its criteria two ways: as a map from
 * Key to a set of Values and as a FilterValue list. It also holds a display name, image, info
 * text, result count, database id and push id. getInfo builds a short summary from the map when no
 * info text is stored. toString prints the id, filters, attributes and info, and getFiltersJson
 * turns the map into JSON through JsonUtils.
 */
package cz.obrirel.sauto.api.response;

import cz.obrirel.sauto.api.model.FilterValue;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.util.JsonUtils;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.adapters.ViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class HomePageSearchesResponse extends Response {
	
	ArrayList<SearchItem> result;
	
	public ArrayList<SearchItem> getSearchItems() {
		return result;
	}


	/**
	 * Declares no members of its own, so it behaves exactly like SearchItem and differs only in
	 * its type.
	 */
	public static class SeznamItemBanner extends SearchItem {
		
	}
	
	public static class SearchItem implements ViewAdapter.IIDProvider, Serializable {
		
		String name;
		Map<Key, Set<Value>> attr;
		String image;
		String info;
		long id;
		boolean isLastSearch;
		long resultSize;
		boolean isFromDb;
		ArrayList<FilterValue> filters;
		/**
		 * isSeznamAdvert starts false and has no setter in this class, so only code that writes
		 * the field directly can change it.
		 */
		boolean isSeznamAdvert = false;
		int pushId;

		public long getResultSize() {
			return resultSize;
		}

		public void setResultSize(long resultSize) {
			this.resultSize = resultSize;
		}

		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Map<Key, Set<Value>> getAttr() {
			return attr;
		}

		public void setAttr(Map<Key, Set<Value>> attr) {
			this.attr = attr;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public boolean isLastSearch() {
			return isLastSearch;
		}

		public void setLastSearch(boolean isLastSearch) {
			this.isLastSearch = isLastSearch;
		}

		/**
		 * Returns the stored info when it is non-empty. Otherwise, if attr is present, it builds a
		 * comma-separated summary; if attr is null, it returns info as is, which is null or empty.
		 */
		public String getInfo() {
			if (info != null && info.length() > 0) {
				return info;
			}

			// add Category filter
			if (attr != null) {
				StringBuilder result = new StringBuilder();
				// If the map has a category_main_cb entry, the name of the first value in that set
				// starts the summary.
				Set<Value> cats = attr.get(new Key("category_main_cb"));
				if (cats != null) {
					result.append(cats.iterator().next().getName());
				}
				if (attr.size() > 0) {
					int count = 0;
					// Only entries with exactly one value add to the summary, in the map's
					// iteration order. Each added key name and each added value counts as one
					// piece. Example with no category, and entries Brand→{Skoda} and
					// Fuel→{Diesel}: Brand makes 1, Skoda 2, Fuel 3, Diesel 4, and the loop stops
					// at 4. The result is "Brand, Skoda, Fuel, Diesel", and any later entries are
					// dropped.
					for (Map.Entry<Key, Set<Value>> filter : attr.entrySet()) {
						String values = "";
						if (filter.getValue().size() == 1) {
							values += filter.getValue().iterator().next().getName();
						}
						// Entries with several values leave values empty and are skipped. The
						// category key is skipped here because it was already added above.
						if (values.length() > 0 && !filter.getKey().getValue().equals("category_main_cb")) {
							if (filter.getKey().getName() != null && filter.getKey().getName().length() > 0) {
								result.append(result.length() > 0 ? ", " : "").append(filter.getKey().getName());

								// Because names and values are counted separately, hitting the
								// limit here ends the summary on a key name whose value is never
								// added.
								if (++count > 3) {
									break;
								}
							}
							result.append(result.length() > 0 ? ", " : "").append(values);

							if (++count > 3) {
								break;
							}
						}
					}
				}
				return result.toString();

			}
			else {
				return info;
			}
		}

		public void setInfo(String info) {
			this.info = info;
		}

		
		public ArrayList<FilterValue> getFilters() {
			return filters;
		}

		public void setFilters(ArrayList<FilterValue> filters) {
			this.filters = filters;
		}

		@Override
		public String toString() {
			// Builds a log string in the form "{id: 5, filters:[k : v], attrs:[(name, key) :
			// value], info : text}"; the filters and attrs sections are left out when they are
			// null or empty.
			StringBuilder result = new StringBuilder("{");
			result.append("id: ").append(id).append(", ");
			
			if (filters != null && filters.size() > 0) {
				result.append("filters:[");
				int count = 0;
				for (FilterValue item : filters) {
					// The comma is added only while ++count is below the size, so none follows the
					// last filter.
					result.append(item.getKey()).append(" : ").append(item.getValue()).append((++count < filters.size() ? ", " : ""));
				}
				result.append("], ");
			}
			if (attr != null && attr.size() > 0) {
				result.append("attrs:[");
				int count = 0;
				for (Map.Entry<Key, Set<Value>> v : attr.entrySet()) {
					// A set with one value prints that value's name; an empty or larger set prints
					// its size instead.
					result.append("(").append(v.getKey().getName()).append(", ").append(v.getKey().getValue()).append(") : ").append(v.getValue().size() == 1 ? v.getValue().iterator().next().getName() : v.getValue().size()).append((++count < attr.entrySet().size() ? ", " : ""));
				}
				result.append("], ");
			}
			result.append("info : ").append(info);
			
			result.append("}");
			return result.toString();
		}

		@Override
		public long getId() {
			return id;
		}

		/**
		 * SaveFilterRequest sets this from the row id that DBService.saveFilterToHome returns.
		 */
		public void setId(long i) {
			id = i;
		}

		public boolean isFromDb() {
			return isFromDb;
		}

		public void setFromDb(boolean b) {
			isFromDb = b;
		}

		/**
		 * Logs the error and returns null if JsonUtils throws JSONException, so callers must
		 * handle a null result.
		 */
		public String getFiltersJson() {
			try {
				return JsonUtils.filtersToJson(this.attr);
			} catch (JSONException e) {
				DebugLog.e("HomePageSearchesResponse.getFiltersJson - failed", e);
				return null;
			}
		}

		public int getPushId() {
			return pushId;
		}

		public void setPushId(int pushId) {
			this.pushId = pushId;
		}

		public boolean isSeznamAdvert() {
			return isSeznamAdvert;
		}
	}
}
