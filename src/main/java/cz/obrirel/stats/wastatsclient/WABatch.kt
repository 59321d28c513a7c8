/*
 * Collects packed actions, keyed by request ID, under one JSON header and serializes them as a
 * single request body. Callers check canPutAction before putAction to keep the batch under the
 * byte limit. toJson adds the gsid cookie and an "actions" array, and returns null if the header
 * or any action is not valid JSON.
 */
package cz.obrirel.stats.wastatsclient

import android.util.Log
import cz.obrirel.stats.gsid.SID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Batch of multiple packed SznStats actions.
 */
internal class WABatch(val header: String) {

  companion object {
    private const val BATCH_SIZE_LIMIT = 500000
  }

  private var actionsSizeInBytes = 0
  private var gsid: SID? = null
  private val actionsMap = mutableMapOf<Long, String>()

  val requestIds: List<Long>
    get() = actionsMap.keys.toList()

  val actionCount: Int
    get() = actionsMap.size

  fun putAction(requestId: Long, action: String) {
    actionsMap[requestId] = action
    actionsSizeInBytes += action.toByteArray().size
  }

  /**
   * Sums the UTF-8 byte lengths of the header, all stored actions and the new action; the total
   * must stay strictly below 500000.
   */
  fun canPutAction(action: String): Boolean =
      (actionsSizeInBytes + header.toByteArray().size + action.toByteArray().size) < BATCH_SIZE_LIMIT

  fun setGsid(gsid: SID) {
    this.gsid = gsid
  }

  fun toJson(): String? {
    try {
      //add header
      val headerObj = JSONObject(header)
      headerObj.put("gsid_cookie", gsid?.sidValue)
      //add actions
      val jsonActions = JSONArray()
      actionsMap.values.forEach { a -> jsonActions.put(JSONObject(a)) }
      headerObj.put("actions", jsonActions)

      return headerObj.toString()

    } catch (ex: JSONException) {
      Log.e("WABatch", ex.toString())
      return null
    }
  }

}
