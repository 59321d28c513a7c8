package cz.obrirel.stats

/**
 * Impression of a view; url, query and premises are optional and set afterwards.
 */
data class ActionImpress(val view: String) : SznBaseEvent() {
    /**
     * These properties are outside the constructor, so the generated equals, hashCode and copy
     * consider only view.
     */
    var url: String? = null
    var query: String? = null
    var premises: List<String>? = null
}
