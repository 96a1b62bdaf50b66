package com.brinorel.data.model

/**
 * Where the messenger's real-time connection (JAWS) is reached, per server node.
 */
data class Jaws(
    val uris: Uris?
)
