package com.brinorel.signalling

/** The injection interface names the shared live signaller and session under this package. */
typealias SignallingClient = com.brinorel.webrtc.SignallingClient
typealias SharedLiveSession = com.brinorel.webrtc.SharedLiveSession
