package com.brinorel.feature.live.streaming.engine

/** Receives the streaming engine's events. */
class StreamingEngineCallbacks
