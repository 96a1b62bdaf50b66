package com.brinorel.signalling

/** Starts a shared live session. */
class SessionStarter
