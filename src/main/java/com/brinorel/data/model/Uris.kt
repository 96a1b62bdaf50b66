/*
 * Holds a nullable URI for each named node, plus a mutable currentNode selection.
 */
package com.brinorel.data.model

data class Uris(
    val default: String?,
    val lubet: String?,
    val sgsin: String?,
    val uslax: String?,
    val usnyc: String?,
    var currentNode : String?
)
