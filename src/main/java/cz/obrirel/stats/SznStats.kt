/*
 * Static facade over a single SznStatsCore that is created lazily by withClients and then never
 * replaced. Until that first call, most getters return fallbacks such as "", -1, "-1.-1.-1",
 * PARTNER_ID_EMPTY or null. Setters, listener changes and logging silently do nothing in that
 * state. deviceInfo, sid and config instead throw RuntimeException. Later withClients calls return
 * the existing core and ignore their new config and clients.
 */
package cz.obrirel.stats

import android.app.Application
import android.content.Context
import android.location.Location

import cz.obrirel.stats.core.DeviceInfo
import cz.obrirel.stats.core.SznStatsCore
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener

object SznStats {
    /**
     * Value reported by partnerId while no core exists.
     */
    const val PARTNER_ID_EMPTY = -1

    /**
     * Volatile so that the double-checked creation in withClients makes the fully built core
     * visible to other threads.
     */
    @Volatile
    private var instance: SznStatsCore? = null

    @get:Throws(RuntimeException::class)
    val sznPhoneId: String
        get() = instance?.sznPhoneId.orEmpty()

    /**
     * Throws instead of falling back because there is no default DeviceInfo.
     */
    @get:Throws(RuntimeException::class)
    val deviceInfo: DeviceInfo
        get() = instance?.deviceInfo ?: throw RuntimeException("SznStats not initialized!")

    @get:Throws(RuntimeException::class)
    val platformString: String
        get() = instance?.platform.orEmpty()

    @get:Throws(RuntimeException::class)
    val appVersion: String
        get() = instance?.appVersion ?: "-1.-1.-1"

    @get:Throws(RuntimeException::class)
    val appPackageName: String
        get() = instance?.appPackageName.orEmpty()

    @get:Throws(RuntimeException::class)
    val appFirstInstallTime: Long
        get() = instance?.appFirstInstallTime ?: -1

    @get:Throws(RuntimeException::class)
    val appLastUpdateTime: Long
        get() = instance?.appLastUpdateTime ?: -1

    @get:Throws(RuntimeException::class)
    val sid: SID
        get() = instance?.sid ?: throw RuntimeException("SznStats not initialized!")

    @get:Throws(RuntimeException::class)
    val advertisingId: String
        get() = instance?.advertisingId.orEmpty()

    @get:Throws(RuntimeException::class)
    val installId: String
        get() = instance?.installId.orEmpty()

    @get:Throws(RuntimeException::class)
    val config: SznStatsConfig
        get() = instance?.sznStatsConfig ?: throw RuntimeException("SznStats not initialized!")

    @Throws(RuntimeException::class)
    fun setLocation(location: Location?) {
        // A location set before initialisation is discarded, not kept for later.
        instance?.location = location
    }

    @Throws(RuntimeException::class)
    fun getLocation(): Location? = instance?.location

    @get:Throws(RuntimeException::class)
    var installReferrer: String
        get() = instance?.installReferrer.orEmpty()
        set(referrer) {
            // InstallReferrerReceiver writes here, so its value is lost if it arrives before
            // withClients.
            instance?.installReferrer = referrer
        }

    @get:Throws(RuntimeException::class)
    var partnerId: Int
        get() = instance?.partnerId ?: PARTNER_ID_EMPTY
        set(id) {
            instance?.partnerId = id
        }

    @Throws(RuntimeException::class)
    fun addSidListener(listener: SIDListener) {
        instance?.addSidListener(listener)
    }

    @Throws(RuntimeException::class)
    fun removeSidListener(listener: SIDListener) {
        instance?.removeSidListener(listener)
    }

    @Deprecated("Rus id bude v budoucnu odstraneno, pouzivejte SznStats.said")
    @get:Throws(RuntimeException::class)
    var rusId: Long?
        get() = instance?.rusId
        set(rusId) {
            instance?.rusId = rusId
        }

    /**
     * The default config turns the advertising id on, and requestNewSid keeps its default of true.
     */
    fun withClients(context: Context, vararg clients: SznStatsClient): SznStatsCore =
        withClients(context, SznStatsConfig(true), clients.asList())

    fun withClients(context: Context, sznStatsConfig: SznStatsConfig, vararg clients: SznStatsClient): SznStatsCore =
        withClients(context, sznStatsConfig, clients.asList())

    var abTest: String
        get() = instance?.abTest.orEmpty()
        set(value) { instance?.abTest = value }

    var euconsent: String?
        get() = instance?.euconsent
        set(value) { instance?.euconsent = value }

    var said: String?
        get() = instance?.said
        set(value) { instance?.said = value }

    @JvmOverloads
    fun logEvent(event: SznBaseEvent, forceSend: Boolean = false) {
        instance?.logEvent(event, forceSend)
    }

    fun logEventStart(event: SznBaseEvent) {
        instance?.logEventStart(event)
    }

    fun logEventEnd(event: SznBaseEvent) {
        instance?.logEventEnd(event)
    }

    /**
     * setup runs on the new event before it is logged, so it can add params. For example,
     * logEvent("x") { it["k"] = 1 } logs action "x" with k = 1.
     */
    fun logEvent(action: String, setup: ((ActionEvent) -> Unit)? = null) {
        logEvent(SznEvent.createEvent(action).also { setup?.invoke(it) })
    }

    fun logImpress(viewId: String, setup: ((ActionImpress) -> Unit)? = null) {
        logEvent(SznEvent.createImpress(viewId).also { setup?.invoke(it) })
    }

    fun logError(
        errorLabel: String,
        stackTrace: String?,
        setup: ((ActionError) -> Unit)? = null
    ) {
        logEvent(SznEvent.createError(errorLabel, stackTrace).also { setup?.invoke(it) })
    }

    // Creates the shared core only once; later calls return the existing one.
    @Throws(RuntimeException::class)
    private fun withClients(
        context: Context,
        sznStatsConfig: SznStatsConfig,
        clients: List<SznStatsClient>
    ): SznStatsCore {
        // The first read avoids locking once the core exists. The second read inside the lock
        // stops two threads that race here from each building a core.
        return instance ?: synchronized(this) {
            instance ?: SznStatsCore(context.applicationContext as Application, sznStatsConfig, clients).also {
                instance = it
            }
        }
    }

}
