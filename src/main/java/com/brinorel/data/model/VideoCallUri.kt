/*
 * A single named URI entry inside VideoCall's uri_list; both fields are required.
 */
package com.brinorel.data.model

data class VideoCallUri(
    val name: String,
    val uri : String
)
