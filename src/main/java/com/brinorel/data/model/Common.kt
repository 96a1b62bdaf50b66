/*
 * Groups four optional settings sections, each of which may be null.
 */
package com.brinorel.data.model

data class Common(
    val jaws: Jaws?,
    val logging: Logging?,
    val videoCall: VideoCall?,
    val media: Media?
)
