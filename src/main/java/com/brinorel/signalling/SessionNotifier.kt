package com.brinorel.signalling

/** Tells the shared live's partner about the session's changes. */
class SessionNotifier
