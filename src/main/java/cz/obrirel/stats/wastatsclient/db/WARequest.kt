package cz.obrirel.stats.wastatsclient.db

class WARequest (val header: String, val action: String) {
    /**
     * Not a constructor parameter, so it stays 0 until assigned.
     */
    var id: Long = 0
}
