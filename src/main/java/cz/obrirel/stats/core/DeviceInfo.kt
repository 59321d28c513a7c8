package cz.obrirel.stats.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Holds information about the current device related to its Android specifics:
 * OS version, device model, device type and deviceId.
 * The deviceId is user identifiable info; it is the responsibility of the caller
 * to limit the visibility of it.
 */
class DeviceInfo(context: Context) {
    /**
     * These strings are the values reported in basicDeviceType and deviceType.
     */
    companion object {
        private const val DEVICE_TV = "tv"
        private const val DEVICE_PHONE = "phone"
        private const val DEVICE_TABLET = "tablet"
        private const val DEVICE_TABLET_7 = "tablet_7"
        private const val DEVICE_TABLET_10 = "tablet_10"
    }

    /** Version of the OS running on the device. */
    val osVersion: String

    /** Type of the current device, i.e. tv/phone/tablet */
    val basicDeviceType: String

    /** Type of the current device, i.e. tv/phone/tablet_7/tablet_10 */
    val deviceType: String

    /** Commercial name of the device. */
    val deviceModel: String

    /** Android deviceId. */
    val deviceId: String

    init {
        // obtain information about the current platform version
        this.osVersion = "Android_${Build.VERSION.RELEASE}"

        // obtain information about the commercial name of the device
        this.deviceModel = "${Build.BRAND}_${Build.MODEL}"

        // obtain information about the size of the device
        val displayMetrics = context.resources.displayMetrics
        // Dividing by density gives dp; e.g. 1080 px at density 3.0 is 360 dp, so the device
        // counts as a phone.
        val screenWidth = (displayMetrics.widthPixels / displayMetrics.density)
        val screenHeight = (displayMetrics.heightPixels / displayMetrics.density)
        // The shorter side is used so that rotation does not change the result.
        val screenWidthHeight = min(screenWidth, screenHeight)

        // for up to 500 dp assume phone
        // for more than 500 dp assume tablet
        val screenType: String
        val screenTypeInfo: String
        // TV mode is checked first, so a TV with a wide screen is never reported as a tablet.
        when {
            // check if device has uiMode set to TV
            (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION -> {
                screenType = DEVICE_TV
                screenTypeInfo = screenType
            }
            // This limit is strict, so a shortest side of exactly 500 dp is reported as a phone.
            screenWidthHeight > 500 -> // Tablet. Lets see if it's 10" or 7"
            {
                screenType = DEVICE_TABLET
                // Size = sqrt ( width^2 + height^2 )
                val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
                val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
                val screenInches = sqrt((xInches * xInches + yInches * yInches).toDouble())

                // From 9 inches up counts as a 10" class tablet; anything smaller counts as
                // tablet_7.
                screenTypeInfo = if (screenInches >= 9) DEVICE_TABLET_10 else DEVICE_TABLET_7
            }
            else -> {
                screenType = DEVICE_PHONE
                screenTypeInfo = screenType
            }
        }
        this.basicDeviceType = screenType
        this.deviceType = screenTypeInfo

        // fall back to a placeholder when ANDROID_ID is not available
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null or empty ANDROID_ID is replaced, so deviceId is never empty.
        this.deviceId = if (!androidId.isNullOrEmpty()) androidId else "unknownDeviceId"
    }
}
