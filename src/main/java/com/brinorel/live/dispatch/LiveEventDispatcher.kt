package com.brinorel.live.dispatch

/** The dispatcher that turns the socket's events into the store's streams. */
typealias LiveEventDispatcher = com.brinorel.app.live.dispatch.LiveDispatcher
