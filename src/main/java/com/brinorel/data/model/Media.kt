package com.brinorel.data.model

/**
 * Where media is served from.
 */
data class Media(
    val baseUrl: String?
)
