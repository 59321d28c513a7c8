package cz.obrirel.stats.utils

/**
 * Event parameters by name, kept in insertion order.
 */
class Data : LinkedHashMap<String, Any?>()
