package com.brinorel.feature.videocall.model

/** A member's call to the performer, as its push announces it: the call's id, the account called and the caller. */
class IncomingVideoCall(val callId: String, val accountId: Int?, val callerName: String)
