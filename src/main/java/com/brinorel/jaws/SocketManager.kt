/*
 * Wraps a socket.io client that talks over WebSocket to the notifications namespace of the
 * configured base URL. connect builds the socket once and hooks every built-in lifecycle event, so
 * each one is checked for error reporting and then passed by name to the SocketEventListener.
 * Callers attach their own handlers with addEventListener, which records the event names so
 * disconnect can detach those handlers before dropping the socket. The next connect then builds a
 * fresh socket.
 */
package com.brinorel.jaws

import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.network.exception.JawsConnectException
import com.brinorel.socket.inject.SocketComponent
import com.brinorel.n.network.NetworkErrorReporter
import com.brinorel.session.AppConfigHelper
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URI
import javax.inject.Inject

class SocketManager(
    private val listener: SocketEventListener
) {
    companion object {
        private val SOCKET_EVENTS = arrayOf(
            "connect",
            "connecting",
            "connect_error",
            "connect_timeout",
            "disconnect",
            "error",
            "message",
            "ping",
            "pong",
            "reconnect",
            "reconnecting",
            "reconnect_attempt",
            "reconnect_error",
            "reconnect_failed"
        )
    }

    private var socket: Socket? = null
    /**
     * Event names added through addEventListener, one entry per call, so a name can appear more
     * than once; disconnect detaches every listener for each name listed.
     */
    private val pendingEvents = mutableListOf<String>()

    @Volatile
    private var connected: Boolean = true

    @Inject
    lateinit var appConfigHelper: AppConfigHelper

    @Inject
    lateinit var networkErrorDispatcher: NetworkErrorReporter

    interface SocketEventListener {
        fun onEvent(event: String)
    }

    init {
        (ComponentHolder.getComponent() as SocketComponent).inject(this)
    }

    // Only the first error is reported; reporting resumes once the socket connects again.
    private fun handleConnectionEvent(event: String) {
        if (connected && event == "error") {
            // The flag drops to false only when reportComponentError returns true; if that call
            // returns false, later errors are reported again.
            connected = !networkErrorDispatcher.reportComponentError(
                JawsConnectException(buildSocketUrl(appConfigHelper.getBaseUrl()))
            )
        }
        if (!connected && event == "connect") {
            connected = true
        }
    }

    private fun buildSocketUrl(url: String) =
        "${url.removeSuffix("/")}/socket.io/?EIO=3&transport=websocket"

    fun addEventListener(event: String, listener: Emitter.Listener) {
        // An identical listener already on the socket is detached first, so adding the same one
        // twice leaves a single registration.
        socket?.listeners(event)?.let { listeners ->
            if (listeners.contains(listener)) {
                removeEventListener(event, listener)
            }
        }

        pendingEvents.add(event)
        socket?.on(event, listener)
    }

    fun connect() {
        if (socket == null) {
            try {
                IO.Options().apply {
                    this.transports = arrayOf("websocket")
                }.also { opts ->
                    val url = buildSocketUrl(appConfigHelper.getBaseUrl())
                    socket = Manager(URI.create(url), opts).socket("/notifications", opts)
                }
            } catch (e: IllegalArgumentException) {
                // A malformed URL leaves socket null, so the rest of this call does nothing and
                // the next call tries to build the socket again.
                AppLogger.d(e)
            }

            socket?.also { socket ->
                SOCKET_EVENTS.forEach { event ->
                    socket.on(event) {
                        handleConnectionEvent(event)
                        listener.onEvent(event)
                    }
                }
            }
        }

        socket?.also { socket ->
            if (!socket.connected()) {
                socket.connect()
            }
        }
    }

    fun disconnect() {
        pendingEvents.forEach { event -> socket?.off(event) }
        pendingEvents.clear()
        socket?.disconnect()
        // Clearing the reference makes the next connect build a new socket with its built-in
        // listeners attached again.
        socket = null
    }

    fun emit(event: String, data: Any) {
        socket?.emit(event, data)
    }

    fun isConnected(): Boolean {
        return socket?.connected() ?: false
    }

    fun removeEventListener(event: String, listener: Emitter.Listener) {
        pendingEvents.remove(event)
        socket?.off(event, listener)
    }
}
