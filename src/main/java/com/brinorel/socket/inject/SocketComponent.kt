/*
 * Component that fills SocketManager's injected fields during its init.
 */
package com.brinorel.socket.inject

import com.brinorel.jaws.SocketManager

interface SocketComponent {
    fun inject(socket: SocketManager)
}
