/*
 * Holds the current impression's view and URL plus a freshly generated id. getNew replaces the
 * shared current instance and clear resets it, both synchronized on the companion.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.utils.UUIDGenerator

internal class WAImpressParams(val view: String, val url: String?) {
  val id: String

  companion object {
    @get:Synchronized
    var current: WAImpressParams? = null
        private set

    @Synchronized
    fun getNew(view: String, url: String?): WAImpressParams {
      return WAImpressParams(view, url).also { current = it }
    }

    @Synchronized
    fun clear() {
      current = null
    }
  }

  init {
    id = UUIDGenerator.generateUUID()
  }
}
