/*
 * Gets the Firebase Cloud Messaging token off the main thread and stores it, with the app version,
 * in AppSettingsService. It then reports the token to the backend through ApiService. A device
 * that already has a stored hash sends an update-token request, and any other device sends a
 * register request whose response supplies the hash. registerToFcm starts all of this as one
 * coroutine and does nothing while an earlier run is still active. isPushRegistered decides
 * whether the server is called at all.
 */
package cz.obrirel.sauto.fcm

import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

import cz.obrirel.sauto.api.request.DeviceRegisterRequest
import cz.obrirel.sauto.api.request.DeviceUpdateTokenRequest
import cz.obrirel.sauto.api.response.DeviceRegisterResponse
import cz.obrirel.sauto.api.response.DeviceUpdateTokenResponse
import cz.obrirel.sauto.service.ApiService
import cz.obrirel.sauto.service.AppSettingsService
import cz.obrirel.sauto.util.Utils

import eu.inmite.android.fw.DebugLog
import eu.inmite.android.fw.SL
import eu.inmite.android.fw.interfaces.IService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class FcmService(private val context: Context) : IService {
    /**
     * The last launched registration coroutine, kept only to stop overlapping runs.
     */
    private var job: Job? = null

    fun registerToFcm() {
        // A job that is null, finished or cancelled lets a new run start. A call made while a job
        // is active is dropped, not queued. GlobalScope ties the run to no screen lifecycle.
        if (job == null || job?.isActive == false) {
            job = GlobalScope.launch(Dispatchers.Main) {
                startRegisterFcmTask()
            }
        }
    }

    private suspend fun startRegisterFcmTask() {
        // Settings access, the token wait and the API calls all run on the IO dispatcher instead
        // of Main.
        withContext(Dispatchers.IO) {

            val appSettingsService = SL.get(context, AppSettingsService::class.java)

            // This is true when an earlier registration left a device hash, so a refreshed token or
            // an app update sends the update-token request for that hash and only a device without
            // one sends a fresh register request.
            val gcmRegistered = appSettingsService.deviceHash.isNotEmpty()

            try {
                // await suspends until the token task completes. On a FirebaseException the error
                // is only logged, and the code goes on with whatever gcmRegId and appVersion were
                // stored before.
                val token = Firebase.messaging.token.await()
                DebugLog.d("Device registered, registration ID=" + token)
                Log.d("FcmService", "Device registered " + token)
                // The token and the app version are saved together, and isPushRegistered reads
                // both back before any server call.
                appSettingsService.gcmRegId = token
                appSettingsService.appVersion = Utils.getAppVersion(context)
            } catch (ex: FirebaseException) {
                DebugLog.e("FcmService.registerToGcm - failed", ex)
            }

            val apiService = SL.get(context, ApiService::class.java)

            // When there is no stored token, or isAppVersionChanged reports true, no request is
            // sent on this run.
            if (isPushRegistered()) {
                if (gcmRegistered) {
                    // The existing hash is reused. Success only logs, and a failure is recorded in
                    // Crashlytics as a non-fatal exception carrying the response code and the
                    // call.
                    apiService.callApi(
                        DeviceUpdateTokenRequest(
                            appSettingsService.deviceHash,
                            appSettingsService.gcmRegId
                        ),
                        object : ApiService.CallApiListener<DeviceUpdateTokenResponse>() {
                            override fun onApiCallResponse(responseObject: DeviceUpdateTokenResponse) {
                                DebugLog.d("Device token updated. Current hash: " + appSettingsService.getDeviceHash())
                            }

                            override fun onApiCallRequestError(
                                responseCode: Int,
                                call: String?
                            ) {
                                FirebaseCrashlytics.getInstance().recordException(Exception("Failed to update gcm token: $responseCode - $call"))
                            }
                        })

                } else {
                    apiService.callApi(
                        DeviceRegisterRequest(appSettingsService.gcmRegId),
                        object : ApiService.CallApiListener<DeviceRegisterResponse>() {
                            override fun onApiCallResponse(responseObject: DeviceRegisterResponse) {
                                // Storing the returned hash makes the next run take the
                                // update-token branch instead of registering again.
                                appSettingsService.setDeviceHash(responseObject.result)
                                DebugLog.d("Device hash registred with id " + responseObject.result)
                            }

                            override fun onApiCallRequestError(
                                responseCode: Int,
                                call: String?
                            ) {
                                FirebaseCrashlytics.getInstance().recordException(Exception("Failed to register gcm token: $responseCode - $call"))
                            }
                        })
                }
            }
        }
    }

    /**
     * Check if device registered into the gcm server and if it's checkin hash app version is same
     * as current version.
     */
    fun isPushRegistered(): Boolean {
        // Because && short-circuits, a null or empty token fails the check before
        // isAppVersionChanged is consulted.
        val appSettingsService = SL.get(context, AppSettingsService::class.java)
        return !appSettingsService.gcmRegId.isNullOrEmpty()
                && !appSettingsService.isAppVersionChanged()
    }
}
