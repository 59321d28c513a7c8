/*
 * Turns event parameters into string maps or JSON objects for sending. getJsonData(action) picks
 * one of two encodings. The typed encoding keeps values as they are, writes nulls as JSON null and
 * turns collections and arrays into JSON arrays. The plain encoding stringifies every value and
 * passes JSONObject values through only when the event allows it. convertData builds a WAData map
 * with every value stringified.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.utils.Data
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WAData: HashMap<String, Any?>() {
  companion object {
    /**
     * Function to convert original Map with objects to map of String values
     */
    fun convertData(origMap: Data?): WAData = WAData().apply {
      // Null values stay null and every other value becomes its toString(), so an Int 5 becomes
      // "5".
      origMap?.forEach { entry ->
        put(entry.key, if (entry.value == null) null else entry.value.toString())
      }
    }

    @Throws(JSONException::class)
    private fun getJsonData(params: Data?, allowJsonObjectParams: Boolean): JSONObject {
      val jsonData = JSONObject()
      if (params == null) return jsonData
      for ((key, value) in params) {
        // JSON objects are passed as they are only when allowed
        if (allowJsonObjectParams && value is JSONObject) {
          jsonData.put(key, value)
        } else {
          // A null value is written as the string "null", not as JSON null.
          val strValue: String = value?.toString() ?: "null"
          jsonData.put(key, strValue)
        }
      }
      return jsonData
    }

    @Throws(JSONException::class)
    internal fun getJsonData(action: SznBaseEvent): JSONObject {
      val params = action.params
      return if (action.isTypedJsonOutput) {
        getTypedJsonData(params)
      } else {
        getJsonData(params, action.allowJSONObjectParams)
      }
    }

    @Throws(JSONException::class)
    private fun getTypedJsonData(data: Data): JSONObject {
      val jsonData = JSONObject()
      for ((key, value) in data) {
        if(value is Collection<*>) {
          val collectionJson = JSONArray()
          for(v in value) {
            collectionJson.put(v)
          }
          jsonData.put(key, collectionJson)
        }
        else if(value is Array<*>) {
          val jsonArray = JSONArray()
          for(v in value) {
            jsonArray.put(v)
          }
          jsonData.put(key, jsonArray)
        }
        else if(value == null) {
          // JSONObject.NULL is needed because put with a Kotlin null removes the key instead of
          // storing it.
          jsonData.put(key, JSONObject.NULL)
        }
        else {
          jsonData.put(key, value)
        }
      }
      return jsonData
    }
  }
}
