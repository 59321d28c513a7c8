/*
 * Event identified only by its action name, with parameters added afterwards.
 */
package cz.obrirel.stats

data class ActionEvent(val action: String) : SznBaseEvent()
