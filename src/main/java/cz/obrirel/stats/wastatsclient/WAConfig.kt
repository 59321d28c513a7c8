package cz.obrirel.stats.wastatsclient

/**
 * Timeouts are in milliseconds; attempts defaults to a single try.
 */
class WAConfig(
    val appName: String,
    val host: Host = Host.Prod(),
    val connectionTimeout: Int = 3000,
    val readTimeout: Int = 3000,
    val attempts: Int = 1,
    val keepAlive: Boolean = false,
    //used to fill HTTP "User-Agent" header
    val userAgent: String = "",
    /**
     *  Log each change of the connectivity as an event.
     */
    val logConnectivity: Boolean = false,
    /**
     * When set to true, data are never sent anywhere and just logged mimicking the sending.
     */
    val fake: Boolean = false,
    /**
     * When false, nothing is tracked except, with sendAppVisibleEvent, the session start that
     * marks the app becoming visible.
     */
    val enableTracking: Boolean = true,
    val sendAppVisibleEvent: Boolean = false,
    /**
     * Prints hits into LogCat
     */
    val debug: Boolean = false
) {
  companion object {
    /**
     * Duration of time before discarding cached data
     */
    const val SEND_EXPIRATION = 300000L // 5 min
    /**
     * Timeout for calling #future.get in milliseconds.
     * Waiting after max is executed before canceling task.
     */
    const val SEND_TIMEOUT_MS = 15000L // 15 sec
    /**
     * Limit count of actions we send in the one call. Usually from cache.
     */
    const val SEND_ACTIONS_LIMIT = 100
    /**
     * Maximum size of in-memory cache.
     */
    const val CACHE_MAX_SIZE: Long = 10000
  }

}
