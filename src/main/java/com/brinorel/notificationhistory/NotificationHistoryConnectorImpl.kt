/*
 * Relays connection states through one PublishSubject: emitConnectionState pushes a state to
 * everyone subscribed to getConnectionStates, and later subscribers miss earlier states.
 */
package com.brinorel.notificationhistory

import com.brinorel.jaws.connection.ConnectionStateSource
import com.brinorel.jaws.connection.ConnectionStateSource.ConnectionState
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class NotificationHistoryConnectorImpl: ConnectionStateSource {

	private val updates: PublishSubject<ConnectionState> = PublishSubject.create()

	override fun getConnectionStates(): Subject<ConnectionState> = updates

	override fun emitConnectionState(action: ConnectionState) = updates.onNext(action)
}
