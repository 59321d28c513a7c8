/*
 * Converts the chosen search filters, a map from Key to a set of Value, to a JSON string and back.
 * filtersToJson writes two arrays: "filters" for ordinary keys, and "manufacturers", where each
 * key tagged manufacturer_id carries its chosen values under "models". getFiltersFromJson reads
 * the same layout and restores the manufacturer_id tag. The two methods share these field names,
 * so a change to one must be mirrored in the other.
 */
package cz.obrirel.sauto.util;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  /**
   * Manufacturer keys are set aside during the first pass and written in a second loop. Ordinary
   * keys with an empty value set are dropped, while a manufacturer with no models is still written
   * with an empty models array.
   */
  public static String filtersToJson(Map<Key, Set<Value>> filters) throws JSONException {

    JSONObject result = new JSONObject();
    JSONArray jsonFilters = new JSONArray();
    JSONArray jsonManufacturers = new JSONArray();
    Set<Key> manufacturesKeys = new HashSet<Key>();
    for (Map.Entry<Key, Set<Value>> entry : filters.entrySet()) {
      // The test compares getFilterKey, not getValue, so a key whose filter key is null is treated
      // as an ordinary filter.
      if (!"manufacturer_id".equals(entry.getKey().getFilterKey())) {
        JSONArray jsonValues = new JSONArray();
        for (Value value : entry.getValue()) {
          JSONObject jsonValue = new JSONObject();
          jsonValue.put("name", value.getName());
          jsonValue.put("value", value.getValue());
          jsonValue.put("imageUrl", value.getImageUrl());
          jsonValues.put(jsonValue);
        }
        if (entry.getValue().size() > 0) {
          JSONObject jsonFilter = new JSONObject();
          // Only the key's value is stored for ordinary filters. Their name and image are not
          // written, so they are absent after reading back.
          jsonFilter.put("filterValue", entry.getKey().getValue());
          jsonFilter.put("values", jsonValues);
          jsonFilters.put(jsonFilter);
        }

      } else {
        manufacturesKeys.add(entry.getKey());
      }
    }
    for (Key key : manufacturesKeys) {

      JSONObject jsonKey = new JSONObject();
      jsonKey.put("name", key.getName());
      jsonKey.put("value", key.getValue());
      jsonKey.put("imageUrl", key.getImage());
      JSONArray jsonModels = new JSONArray();
      for (Value value : filters.get(key)) {
        JSONObject jsonValue = new JSONObject();
        jsonValue.put("name", value.getName());
        jsonValue.put("value", value.getValue());
        jsonValue.put("imageUrl", value.getImageUrl());
        jsonModels.put(jsonValue);
      }
      jsonKey.put("models", jsonModels);
      jsonManufacturers.put(jsonKey);


    }
    result.put("filters", jsonFilters);
    result.put("manufacturers", jsonManufacturers);
    return result.toString();
  }

  /**
   * Returns an empty map for a null string. Both "filters" and "manufacturers" must be present,
   * because getJSONArray throws JSONException when a name is missing, as does malformed JSON.
   */
  public static Map<Key, Set<Value>> getFiltersFromJson(String filters) throws JSONException {

    Map<Key, Set<Value>> inputFilters = new HashMap<Key, Set<Value>>();
    if (filters != null) {
      JSONObject filtersObj = new JSONObject(filters);
      JSONArray filtersArr = filtersObj.getJSONArray("filters");
      if (filtersArr != null) {
        for (int i = 0; i < filtersArr.length(); i++) {
          JSONObject jsonKey = filtersArr.getJSONObject(i);
          Key objKey = new Key(jsonKey.getString("filterValue"));
          // The LinkedHashSet keeps values in stored order; values equal by Value's equals
          // collapse into one.
          Set<Value> objValues = new LinkedHashSet<Value>();
          JSONArray values = jsonKey.getJSONArray("values");
          for (int j = 0; j < values.length(); j++) {
            JSONObject jsonValue = values.getJSONObject(j);
            Value objValue = new Value();
            objValue.setName(jsonValue.getString("name"));
            objValue.setValue(jsonValue.getString("value"));
            // Here imageUrl is optional, while name and value are required and throw if absent.
            if (jsonValue.has("imageUrl")) {
              objValue.setImageUrl(jsonValue.getString("imageUrl"));
            }
            objValues.add(objValue);
          }
          inputFilters.put(objKey, objValues);

        }
      }

      JSONArray manufacturers = filtersObj.getJSONArray("manufacturers");
      if (manufacturers != null) {
        for (int i = 0; i < manufacturers.length(); i++) {
          JSONObject jsonManufacturer = manufacturers.getJSONObject(i);
          Key objKey = new Key(jsonManufacturer.getString("value"));
          if (jsonManufacturer.has("name")) {
            objKey.setName(jsonManufacturer.getString("name"));
          }
          if (jsonManufacturer.has("imageUrl")) {
            objKey.setImage(jsonManufacturer.getString("imageUrl"));
          }
          // Restores the tag that routed this key into "manufacturers", so later conversions again
          // treat it as a manufacturer rather than an ordinary filter.
          objKey.setFilterKey("manufacturer_id");
          Set<Value> objValues = new LinkedHashSet<Value>();
          if (jsonManufacturer.has("models")) {
            JSONArray modelsArray = jsonManufacturer.getJSONArray("models");
            for (int j = 0; j < modelsArray.length(); j++) {
              JSONObject jsonModel = modelsArray.getJSONObject(j);
              Value objModel = new Value();
              if (jsonModel.has("name")) {
                objModel.setName(jsonModel.getString("name"));
              }
              if (jsonModel.has("imageUrl")) {
                objModel.setImageUrl(jsonModel.getString("imageUrl"));
              }
              // value is the only required model field; name and imageUrl are set only when
              // present.
              objModel.setValue(jsonModel.getString("value"));
              objValues.add(objModel);
            }

          }
          // A manufacturer key equal to an earlier key, by Key's equals, replaces that entry's
          // values.
          inputFilters.put(objKey, objValues);
        }
      }

    }

    return inputFilters;
  }
}
