/*
 * Base type for all events. It holds a mutable Data parameter map and two output flags. addParam
 * and the set operator both write into that map.
 */
package cz.obrirel.stats

import cz.obrirel.stats.utils.Data

abstract class SznBaseEvent {
        var params: Data = Data()
                protected set

        var allowJSONObjectParams: Boolean = false

        var isTypedJsonOutput: Boolean = false

        /**
         * Returns this so that calls can be chained, as the SautoStatEvents factories do.
         */
        open fun addParam(key: String, value: Any?): SznBaseEvent {
                params[key] = value
                return this
        }

        operator fun set(key: String, value: Any?) {
                addParam(key, value)
        }

}
