/*
 * Pairs a connection type with the telephony operator string read at the same moment.
 */
package cz.obrirel.stats.connectivity

data class ConnectionInfo(
    val connectionType: Connectivity.ConnectionType,
    val operatorId: String
)
