/*
 * Builds ready-made analytics events for one app's screens and actions without logging them. Each
 * factory asks SznEvent.createEvent for a fresh ActionEvent with a fixed action name. It then
 * chains addParam calls, which store each value under a fixed key and return the same event.
 * Callers must pass the result to SznStats.logEvent themselves for it to be recorded. Nullable
 * arguments are handed to addParam unchanged.
 */
package cz.obrirel.sauto.stats

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent

import kotlin.jvm.JvmStatic

object SautoStatEvents {

    /**
     * Action names that identify each event. They are shared with the factories below, so changing
     * one changes what every caller reports.
     */
    private const val ACTION_FIRST_START = "PrvniSpusteni"
    private const val ACTION_SAVE_FILTER = "UlozeniFiltru"
    private const val ACTION_USING_SAVED_FILTER = "PouzitiUlozeniFiltru"
    private const val ACTION_RESPONSE_TYPE = "TypOdpovedi"
    private const val ACTION_OPENING_ADVERT = "OtevreniInzeratu"
    private const val ACTION_SHOW_PHOTOS = "ZobrazeniFotek"
    private const val ACTION_READ_TIME_ADVERT = "DobaInzeratu"

    /**
     * Parameter keys attached to events. Their text is the key exactly as it is recorded.
     */
    private const val KEY_FILTER_PARAMS = "Parametry filtru"
    private const val KEY_VERSION = "Verze"
    private const val KEY_DEVICE = "Zařízení"
    private const val KEY_TYPE_RESPONSE = "Typ odpovědi"
    private const val KEY_ID_ADVERT = "id inzerátu"
    private const val KEY_MADE_YEAR = "Rok výroby"
    private const val KEY_MODEL = "Model"
    private const val KEY_PRICE = "Cena"
    private const val KEY_FUEL_TYPE = "Palivo"
    private const val KEY_BODY = "Karoserie"
    private const val KEY_POWER = "Výkon"
    private const val KEY_ODO = "Stav km"
    private const val KEY_PHOTOS_COUNT = "Počet fotek"
    private const val KEY_READ_TIME = "Čas čtení"

    @JvmStatic
    fun createFirstStartEvent(): SznBaseEvent {
        return SznEvent.createEvent(ACTION_FIRST_START)
    }

    @JvmStatic
    fun createResponseTypeEvent(response: String?): SznBaseEvent {
        return SznEvent.createEvent(ACTION_RESPONSE_TYPE)
                .addParam(KEY_TYPE_RESPONSE, response)
    }

    @JvmStatic
    fun createUsingSavedFilterEvent(filterParams: String?): SznBaseEvent {
        return SznEvent.createEvent(ACTION_USING_SAVED_FILTER).addParam(KEY_FILTER_PARAMS, filterParams)
    }

    @JvmStatic
    fun createSaveFilter(filterParams: String?): SznBaseEvent {
        return SznEvent.createEvent(ACTION_SAVE_FILTER).addParam(KEY_FILTER_PARAMS, filterParams)
    }

    @JvmStatic
    fun createShowPhotos(count: String?): SznBaseEvent {
        return SznEvent.createEvent(ACTION_SHOW_PHOTOS).addParam(KEY_PHOTOS_COUNT, count)
    }

    @JvmStatic
    fun createOpeningAdvert(id: String?, model: String?, madeYear: String?, odo: String?, price: String?,
                            fuel: String?, body: String?, power: String?): SznBaseEvent {
        // Every addParam returns the same event, so this chain fills one event with eight keys in
        // this order.
        return SznEvent.createEvent(ACTION_OPENING_ADVERT)
                .addParam(KEY_ID_ADVERT, id)
                .addParam(KEY_MODEL, model)
                .addParam(KEY_MADE_YEAR, madeYear)
                .addParam(KEY_ODO, odo)
                .addParam(KEY_PRICE, price)
                .addParam(KEY_FUEL_TYPE, fuel)
                .addParam(KEY_BODY, body)
                .addParam(KEY_POWER, power)
    }

    @JvmStatic
    fun createReadTimeAdvertEvent(time: String?): SznBaseEvent {
        return SznEvent.createEvent(ACTION_READ_TIME_ADVERT).addParam(KEY_READ_TIME,
                time)
    }

    /**
     * Uses the same action as createReadTimeAdvertEvent but carries no read-time parameter.
     */
    @JvmStatic
    fun createFlurryAdvertTime(): SznBaseEvent {
        return SznEvent.createEvent(ACTION_READ_TIME_ADVERT)
    }

    @JvmStatic
    fun createShowAdverts(): SznBaseEvent {
        // This is the only action here that is written inline rather than taken from a constant.
        return SznEvent.createEvent("showAdverts")
    }


}
