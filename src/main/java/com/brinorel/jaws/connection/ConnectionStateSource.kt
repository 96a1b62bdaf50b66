/*
 * Contract for exposing a Subject of connection states and pushing new ones; each of the three
 * states is a singleton object.
 */
package com.brinorel.jaws.connection

import io.reactivex.subjects.Subject

interface ConnectionStateSource {
    fun getConnectionStates(): Subject<ConnectionState>

    fun emitConnectionState(state: ConnectionState)

    sealed class ConnectionState {
        object Connected : ConnectionState()
        object Disconnected : ConnectionState()
        object Connecting : ConnectionState()
    }

}
