/*
 * Error event carrying a label and an optional stack trace text.
 */
package cz.obrirel.stats

data class ActionError(val label: String, val stackTrace: String?) : SznBaseEvent()
