/*
 * Settings for the core covering advertising-id use and new SID requests.
 */
package cz.obrirel.stats

data class SznStatsConfig(
    val advertisingIdEnabled: Boolean,
    val requestNewSid: Boolean = true
)
