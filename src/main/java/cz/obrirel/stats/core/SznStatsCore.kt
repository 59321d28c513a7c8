/*
 * Gathers app, device and identifier data in one place and passes every logging call and lifecycle
 * signal on to a fixed list of clients. Construction reads the stored identifiers and queries a
 * phone ID provider. When the config allows it, it also starts a background advertising ID lookup.
 * It then registers activity callbacks that forward start, stop, resume and pause to the clients
 * and start or stop the SID provider. Values persist in three preference files: an older one, a
 * newer one, and one holding only the install ID.
 */
package cz.obrirel.stats.core

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.SznStatsConfig
import cz.obrirel.stats.gsid.SIDListener
import cz.obrirel.stats.gsid.SIDProvider
import cz.obrirel.stats.utils.UUIDGenerator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SznStatsCore(private val context: Application,
							val sznStatsConfig: SznStatsConfig,
							private val clients: List<SznStatsClient>) {

	companion object {
		private const val LOGTAG = "SznStatsCore"
		private const val KEY_INSTALL_ID = "webAnalInstallId"
		private const val KEY_AAID = "webAnalAaid"
		private const val KEY_REFERRER = "install_referrer"

		private const val KEY_PARTNER_ID = "webAnalPartnerId"

		private const val PREFERENCE_OLD_WEBANAL = "webAnalPrefs"
		private const val PREFERENCE_SZN_STATS = "SznStatsPrefs"

		const val EVENT_ERROR = "error"
		const val EVENT_DATA_STACK_TRACE = "stack_trace"
		const val EVENT_IMPRESS_PREFIX = "impress_"
		const val EVENT_PREINSTALLED_APP_START = "preinstalledAppStart"
	}

	/**
	 * Every get and set goes straight to the older preference file. An unset value reads as
	 * SznStats.PARTNER_ID_EMPTY.
	 */
	var partnerId: Int
		get() = context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE).getInt(KEY_PARTNER_ID, SznStats.PARTNER_ID_EMPTY)
		set(value) {
			context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE).edit().putInt(KEY_PARTNER_ID, value).apply()
		}

	var abTest: String? = null
	var euconsent: String? = null

	/**
	 * Each assignment, including null, is pushed to every client.
	 */
	var location: Location? = null
		set(value) {
			field = value
			clients.forEach { it.onLocationChanged(value) }
		}

	val deviceInfo = DeviceInfo(context)

	val platform = "Android"
	/**
	 * Falls back to "-1.-1.-1" only when the package lookup throws; the !! makes a null
	 * versionName throw instead.
	 */
	val appVersion =
		try {
			context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
		} catch (e: PackageManager.NameNotFoundException) {
			"-1.-1.-1"
		}

	val appPackageName = context.packageName
	/**
	 * Both install timestamps become -1 when the package info cannot be read.
	 */
	val appFirstInstallTime =
		try {
			context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
		} catch (e: PackageManager.NameNotFoundException) {
			-1L
		}
	val appLastUpdateTime =
		try {
			context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
		} catch (e: PackageManager.NameNotFoundException) {
			-1L
		}

	var said: String? = null
	var rusId: Long? = null

	/**
	 * Stays empty unless advertisingIdEnabled is set, in which case init fills it from the cache
	 * and later from the background lookup.
	 */
	var advertisingId: String = ""
		private set
	/**
	 * Read once at construction. It is null when the provider is missing, returns no rows or
	 * throws.
	 */
	var sznPhoneId: String? = loadSznPhoneId()

	var installId: String = ""
		private set

	/**
	 * Backed by the newer preference file, and a missing entry reads as an empty string.
	 */
	var installReferrer: String
		get() = preferences.getString(KEY_REFERRER, "") ?: ""
		set(value) {
			preferences.edit().putString(KEY_REFERRER, value).apply()
		}

	private val sidProvider = SIDProvider(context)
	val sid
		get() = sidProvider.sid

	private val preferences = context.getSharedPreferences(PREFERENCE_SZN_STATS, Context.MODE_PRIVATE)
	/**
	 * Lazy, so the package check runs at most once, on the first activity start. It is true for
	 * system apps and updated system apps.
	 */
	private val isAppPreInstalled: Boolean by lazy {
		try {
			context.packageManager.getPackageInfo(context.packageName, 0).run {
				applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0 || applicationInfo!!.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
			}
		} catch (e: PackageManager.NameNotFoundException) {
			false
		}
	}

	/**
	 * Runs after all property initializers, so preferences and sidProvider already exist when any
	 * callback fires.
	 */
	init {
		if (sznStatsConfig.advertisingIdEnabled) {
			loadAdvertisingId()
		}
		loadInstallId()

		context.onActivityStarted {
			clients.forEach { it.onStart() }
			// Runs on every activity start, so a preinstalled app logs its start event each time,
			// not once.
			checkPreInstalledApp()
		}.onActivityStopped {
			clients.forEach { it.onStop() }
		}.onActivityResumed {
			// SID tracking runs only between an activity's resume and pause.
			sidProvider.start()
			clients.forEach { it.onResume() }
		}.onActivityPaused {
			sidProvider.stop()
			clients.forEach { it.onPause() }
		}
	}

	fun addSidListener(listener: SIDListener) {
		sidProvider.addSidListener(listener)
	}

	fun removeSidListener(listener: SIDListener) {
		sidProvider.removeSidListener(listener)
	}

	/**
	 * forceSend is passed through unchanged, and each client decides what it means.
	 */
	fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
		clients.forEach { it.logEvent(event, forceSend) }
	}

	fun logEventStart(event: SznBaseEvent) {
		clients.forEach { it.logEventStart(event) }
	}

	fun logEventEnd(event: SznBaseEvent) {
		clients.forEach { it.logEventEnd(event) }
	}

	private fun checkPreInstalledApp() {
		if (isAppPreInstalled)
			logPreInstalledAppStart()
	}

	/**
	 * Spaces in manufacturer and model become underscores, while product and brand are sent as
	 * they are; the event is logged without forcing.
	 */
	private fun logPreInstalledAppStart() {
		SznEvent.createEvent(EVENT_PREINSTALLED_APP_START)
			.addParam("manufacturer", Build.MANUFACTURER.replace(" ", "_"))
			.addParam("model", Build.MODEL.replace(" ", "_"))
			.addParam("product", Build.PRODUCT)
			.addParam("brand", Build.BRAND).also { logEvent(it, false) }
	}

	private fun loadSznPhoneId(): String? {
		val uri = Uri.Builder()
			.scheme(ContentResolver.SCHEME_CONTENT)
			.authority("cz.obrirel.phone.stats.PhoneIdContentProvider")
			.path("getPhoneId")
			.build()
		try {
			val cursor = context.contentResolver.query(uri, null, null, null, null)
			cursor?.let {
				var phoneId: String? = null
				// An empty cursor leaves phoneId null; only column 0 of the first row is read.
				if (it.count > 0) {
					it.moveToFirst()
					phoneId = it.getString(0)
				}
				it.close()

				return phoneId
			}
		} catch (e: Exception) {
			// Any failure is logged and null is returned.
			Log.e(LOGTAG, e.toString())
		}
		return null
	}

	private fun loadAdvertisingId() {
		val prefs = context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE)
		// The cached value is set first, so callers get an ID before the background lookup
		// finishes.
		advertisingId = prefs.getString(KEY_AAID, "") ?: ""

		// If ad tracking is limited, the ID is null or the call throws, and the cached value is
		// kept. A new ID is stored and assigned on the main thread.
		GlobalScope.launch {
			try {
				val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
				if (!adInfo.isLimitAdTrackingEnabled && adInfo.id != null) {
					withContext(Dispatchers.Main) {
						prefs.edit().putString(KEY_AAID, adInfo.id).apply()
						advertisingId = adInfo.id ?: ""
					}
				}
			} catch (e: Exception) {
				Log.e(LOGTAG, e.toString())
			}
		}
	}

	private fun loadInstallId() {
		// This file is named after the key and is separate from the other two preference files.
		val prefs = context.getSharedPreferences(KEY_INSTALL_ID, Context.MODE_PRIVATE)
		var installId = prefs.getString(KEY_INSTALL_ID, null)
		// A UUID is generated only on first run and then persisted, so later launches reuse it.
		if (installId == null) {
			installId = UUIDGenerator.generateUUID()
			prefs.edit().putString(KEY_INSTALL_ID, installId).apply()
		}
		this.installId = installId
	}
}
