package cz.obrirel.stats.gsid

/**
 * Data class holding information about [SID] cookie. Derived parts like create / expiration time
 * in millis are calculated from the parsed cookie value.
 */
data class SID (
  val sidCookie: String,
  val localUpdateTime: Long,
  val originPackageId: String) {

  private val values = LinkedHashMap<String, String>()

  val isEmpty = sidCookie.isEmpty()
  fun isNotEmpty() = !isEmpty

  /**
   * Only the text before the first ';' counts, so cookie attributes after it are ignored; a
   * missing "sid=" prefix leaves the text unchanged.
   */
  val sidValue = sidCookie.split(';').firstOrNull()?.removePrefix("sid=") ?: ""

  val id: String
    get() = values["id"] ?: ""

  val createTimeMs: Long
    get() = timeMs("t")

  val expirationTimeMs: Long
    get() = timeMs("te")


  init {
    if (sidValue.isNotBlank()) {
      val pairs = sidValue.split("|")
      pairs.forEach { p ->
        val values = p.split('=')
        // Pieces without exactly one '=' are dropped; a repeated key keeps its last value.
        if (values.size == 2) {
          this.values[values[0]] = values[1]
        }
      }
    }
  }


  private fun timeMs(key: String): Long =
    values[key]?.let {
      try {
        (it.toDouble() * 1000).toLong()
      } catch (e: Exception) {
        0L
      }
    } ?: 0L
}
