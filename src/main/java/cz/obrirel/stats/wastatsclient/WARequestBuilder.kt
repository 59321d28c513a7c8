/*
 * Builds the JSON payloads for web-analytics requests and wraps each as a header string plus an
 * action string in a WARequest. Every public create method pairs prepareHeader, which describes
 * the app, device and install, with a prepare*Action method that starts from prepareBaseAction and
 * then adds an action name, impression parameters and a data object carrying connection details.
 * Impression parameters are shared state held in WAImpressParams. An impress request replaces them
 * with a new view, most other actions reuse the current ones, and ending a session clears them.
 * All values are read from SznStats and the passed config at call time.
 */
package cz.obrirel.stats.wastatsclient

import android.text.TextUtils

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.ConnectionInfo
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.UUIDGenerator
import cz.obrirel.stats.wastatsclient.db.WARequest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * Holds no state of its own, so one instance can serve every request type.
 */
internal class WARequestBuilder {

    companion object {
        /**
         * Sent as the "version" field of every header.
         */
        private const val WA_VERSION = "1.1"

        private const val ACTION_START_SESSION = "start_session"
        private const val ACTION_END_SESSION = "end_session"
        private const val ACTION_IMPRESS = "impress"
        private const val ACTION_EVENT = "event"
        private const val ACTION_ERROR = "error"
        /**
         * Only used as data.action inside an "event" action, never as a top-level action name.
         */
        private const val ACTION_CONNECTION_CHANGE = "eConnectionChange"
        private const val ACTION_LOCATION = "location"
    }


    /**
     * The caller's Data is converted by WAData and becomes the start_session data object, with
     * connection fields added to it.
     */
    fun createStartSession(config: WAConfig, data: Data, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val action = createStartSessionAction(config, WAData.convertData(data), connectionInfo).toString()
        return WARequest(header, action)
    }

    fun createEndSession(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        // End session carries no caller data, so an empty Data is converted to give the data
        // object that holds the connection fields.
        val action = prepareEndSessionAction(config, WAData.convertData(Data()), connectionInfo).toString()
        return WARequest(header, action)
    }

    fun createImpress(config: WAConfig, action: ActionImpress, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val actionStr = prepareImpressAction(config, action, connectionInfo).toString()
        return WARequest(header, actionStr)
    }

    fun createEvent(config: WAConfig, action: ActionEvent, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val actionStr = prepareEventAction(config, action, connectionInfo).toString()
        return WARequest(header, actionStr)
    }

    fun createError(config: WAConfig, action: ActionError, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val actionStr = prepareErrorAction(config, action, connectionInfo).toString()
        return WARequest(header, actionStr)
    }

    fun createConnectionChange(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val actionStr = prepareConnectionChangeAction(config, connectionInfo).toString()
        return WARequest(header, actionStr)
    }

    /**
     * Takes no connection info, and the resulting action has no data object at all.
     */
    fun createLocationChange(config: WAConfig): WARequest {
        val header = prepareHeader(config).toString()
        val actionStr = prepareLocationAction(config).toString()
        return WARequest(header, actionStr)
    }

    /**
     * Same for every action type. advertising_id and install_id are put unconditionally, and
     * JSONObject.put drops a key whose value is null.
     */
    private fun prepareHeader(config: WAConfig): JSONObject {
        val json = JSONObject()

        json.put("version", WA_VERSION)
        json.put("os", SznStats.platformString)
        json.put("os_version", SznStats.deviceInfo.osVersion)
        json.put("app", config.appName)
        json.put("app_version", SznStats.appVersion)
        json.put("device_type", SznStats.deviceInfo.basicDeviceType)
        json.put("device_model", SznStats.deviceInfo.deviceModel)
        json.put("device_id", SznStats.deviceInfo.deviceId)
        json.put("advertising_id", SznStats.advertisingId)
        json.put("install_id", SznStats.installId)

        return json
    }

    /**
     * Shared prefix of every action: timestamp, optional identifiers and consent, a random UUID,
     * A/B tests and the last known location. Each caller then adds "action" and its own fields.
     */
    private fun prepareBaseAction(config: WAConfig): JSONObject {
        val json = JSONObject()

        // Uses the wall clock at build time, not the time the event happened.
        json.put("create_tst", formatTimestamp(System.currentTimeMillis()))
        val rusId = SznStats.rusId
        if (rusId != null) {
            // rus_id is converted to a number before it is sent. A value that cannot be parsed as
            // a Long throws here and aborts building the request.
            json.put("rus_id", rusId.toLong())
        }
        val said = SznStats.said
        if (said != null) {
            json.put("said", said)
        }
        val euConsent = SznStats.euconsent
        if (euConsent != null) {
            json.put("euconsent_v2", euConsent)
        }
        // A fresh UUID per action makes two otherwise identical payloads differ.
        json.put("random", UUIDGenerator.generateUUID())

        val abTest = SznStats.abTest
        // The ab key is left out when the A/B test string is empty, not just when it is null.
        if (abTest.isNotEmpty()) {
            json.put("ab", abTest)
        }

        val location = SznStats.getLocation()
        // All four loc_* fields come from one location object, so they are either all present or
        // all absent.
        location?.let { loc ->
            json.put("loc_source", loc.provider)
            json.put("loc_lat", loc.latitude)
            json.put("loc_lon", loc.longitude)
            json.put("loc_accuracy", loc.accuracy)
        }

        return json
    }

    private fun addCurrentImpressParams(action: JSONObject) {
        addImpressParams(action, WAImpressParams.current)
    }

    /**
     * Asks WAImpressParams for a new parameter set built from the screen and URL. Later actions
     * that use the current parameters then report this view.
     */
    private fun addNewImpressParams(action: JSONObject, screen: String, screenUrl: String?) {
        addImpressParams(action, WAImpressParams.getNew(screen, screenUrl))
    }

    /**
     * A null params object adds nothing. An empty view or url is skipped, but id is always written
     * when params exist.
     */
    private fun addImpressParams(action: JSONObject, params: WAImpressParams?) {
        params?.let { impParams ->
            if (!TextUtils.isEmpty(impParams.view)) {
                action.put("view", impParams.view)
            }
            if (!TextUtils.isEmpty(impParams.url)) {
                action.put("url", impParams.url)
            }
            action.put("id", impParams.id)
        }
    }

    /**
     * Writes into the nested data object, not the top-level action.
     */
    private fun addConnectionInfo(data: JSONObject, connection: ConnectionInfo) {
        val connectionType = connection.connectionType
        // Only cellular connections get a lowercase type name and an operator id. For example
        // Cellular with operator "23001" gives connection_type "cellular" and connection_operator
        // "23001".
        if (connectionType == Connectivity.ConnectionType.Cellular) {
            data.put("connection_type", connectionType.name.lowercase(Locale.US))
            val operatorId = connection.operatorId
            if (!TextUtils.isEmpty(operatorId)) {
                data.put("connection_operator", operatorId)
            }
        } else {
            // Non-cellular types keep the enum name with its original case.
            data.put("connection_type", connectionType.name)
        }
    }

    private fun createStartSessionAction(config: WAConfig, data: WAData, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)
        // Copies the converted session data into the JSON object that is sent as "data".
        val dataJson = JSONObject(data)
        addConnectionInfo(dataJson, connectionInfo)

        json.put("action", ACTION_START_SESSION)
        json.put("data", dataJson)
        // Runs after "data" is set, so view/url/id land at the top level beside "action".
        addCurrentImpressParams(json)

        return json
    }

    private fun prepareEndSessionAction(config: WAConfig, data: WAData, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)

        json.put("action", ACTION_END_SESSION)

        val jsonData = JSONObject(data)
        addConnectionInfo(jsonData, connectionInfo)
        json.put("data", jsonData)

        // The last impression is attached before clearing, so end_session still reports the screen
        // the session ended on.
        addCurrentImpressParams(json)
        // After this, actions that use the current impression parameters get none until a new
        // impress creates them.
        WAImpressParams.clear()

        return json
    }

    private fun prepareImpressAction(config: WAConfig, action: ActionImpress, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_IMPRESS)

        // Impress is the only action that creates new impression parameters instead of reusing the
        // current ones.
        addNewImpressParams(json, action.view, action.url)

        // Starts from the action's own data converted by WAData, then connection, query and
        // premises are added to it.
        val jsonData = WAData.getJsonData(action)
        addConnectionInfo(jsonData, connectionInfo)
        val query = action.query
        // Both null and empty queries are left out.
        if (query != null && query.isNotEmpty()) {
            jsonData.put("query", action.query)
        }
        if (action.premises != null && action.premises!!.isNotEmpty()) {
            // Comma-separated list of premise ids
            val sb = StringBuilder()
            // Each id is followed by a comma, so [3, 7] first becomes "3,7,".
            action.premises?.forEach { premise ->
                sb.append(premise).append(',')
            }
            // Removes the trailing comma, turning "3,7," into "3,7". The non-empty check above
            // guarantees there is one to remove.
            sb.deleteCharAt(sb.length-1)
            jsonData.put("premises", sb.toString())
        }
        json.put("data", jsonData)

        return json
    }

    private fun prepareEventAction(config: WAConfig, action: ActionEvent, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_EVENT)

        addCurrentImpressParams(json)

        val jsonData = WAData.getJsonData(action)
        addConnectionInfo(jsonData, connectionInfo)
        if (!TextUtils.isEmpty(action.action)) {
            jsonData.put("action", action.action)
        }
        json.put("data", jsonData)

        return json
    }

    private fun prepareErrorAction(config: WAConfig, action: ActionError, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_ERROR)

        addCurrentImpressParams(json)

        val jsonData = WAData.getJsonData(action)
        addConnectionInfo(jsonData, connectionInfo)
        if (!TextUtils.isEmpty(action.label)) {
            jsonData.put("label", action.label)
        }
        if (!TextUtils.isEmpty(action.stackTrace)) {
            jsonData.put("stack_trace", action.stackTrace)
        }
        json.put("data", jsonData)

        return json
    }

    private fun prepareConnectionChangeAction(config: WAConfig, connectionInfo: ConnectionInfo): JSONObject {
        val json = prepareBaseAction(config)
        // A connection change is sent as a generic event, told apart only by the data object's
        // "action" value.
        json.put("action", ACTION_EVENT)

        addCurrentImpressParams(json)

        // A fresh data object is used because there is no caller data to convert.
        val jsonData = JSONObject()
        jsonData.put("action", ACTION_CONNECTION_CHANGE)
        addConnectionInfo(jsonData, connectionInfo)
        json.put("data", jsonData)

        return json
    }

    private fun prepareLocationAction(config: WAConfig): JSONObject {
        val json = prepareBaseAction(config)
        json.put("action", ACTION_LOCATION)
        // Location fields come from prepareBaseAction. This action only adds the name and the
        // current impression.
        addCurrentImpressParams(json)
        return json
    }

    // UTC timestamp in the form yyyyMMddTHH:mm:ss.SSS
    fun formatTimestamp(timestamp: Long): String {
        // Fresh formatters are created on each call, so no SimpleDateFormat instance is shared
        // between calls.
        val timeZone : TimeZone = TimeZone.getTimeZone("UTC")
        val sdfDate = SimpleDateFormat("yyyyMMdd", Locale.US)
        sdfDate.timeZone = timeZone
        val sdfTime = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        sdfTime.timeZone = timeZone
        val date = Date(timestamp)
        // Date and time are formatted separately and joined with a literal T. For example 0 ms
        // gives "19700101T00:00:00.000".
        return sdfDate.format(date) + "T" + sdfTime.format(date)
    }
}
