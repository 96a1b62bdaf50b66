package com.brinorel.feature.live.streaming.engine

/** The part of the live screen that runs the streaming engine. */
class StreamingEngineComponent
