package com.brinorel.data.model

/**
 * Where logs are sent, per server node, and the key the logger sends with them.
 */
data class Logging(
    val uris: Uris?,
    val apiKey: String?
)
