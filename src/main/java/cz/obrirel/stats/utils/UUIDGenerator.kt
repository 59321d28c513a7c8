/*
 * Each call returns a new random UUID as its 36-character string.
 */
package cz.obrirel.stats.utils

import java.util.UUID

object UUIDGenerator {
    fun generateUUID(): String = UUID.randomUUID().toString()
}
