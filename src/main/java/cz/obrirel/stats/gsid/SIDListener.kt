package cz.obrirel.stats.gsid

/**
 * Told the outcome of each SID load.
 */
interface SIDListener {
    fun onSidLoaded(sid: SID)

    /**
     * No SID exists. This is separate from a failure, which comes through onSidError.
     */
    fun onSidNotAvailable()

    fun onSidError(exception: Exception)
}
