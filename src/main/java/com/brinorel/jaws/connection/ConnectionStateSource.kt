package com.brinorel.jaws.connection

import l.a.l0.d

/**
 * Publishes connection states; the three ConnectionState objects are the only values it can carry.
 */
interface ConnectionStateSource {
    fun getConnectionStates(): d<ConnectionState>

    fun emitConnectionState(state: ConnectionState)

    sealed class ConnectionState {
        object Connected : ConnectionState()
        object Disconnected : ConnectionState()
        object Connecting : ConnectionState()
    }

}
