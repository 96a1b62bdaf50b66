package com.brinorel.feature.live.streaming.engine

/** Holds the live screen's streaming engine between its screens. */
class StreamingEngineHolder
