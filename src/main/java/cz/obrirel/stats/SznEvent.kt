/*
 * Gives one creation point for the action, impression and error event types used by SznStats.
 */
package cz.obrirel.stats

object SznEvent {

    fun createImpress(view: String): ActionImpress {
        return ActionImpress(view)
    }

    fun createEvent(action: String): ActionEvent {
        return ActionEvent(action)
    }

    fun createError(label: String, stackTrace: String?): ActionError {
        return ActionError(label, stackTrace)
    }

}
