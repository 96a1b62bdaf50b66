/*
 * Pairs an optional enabled flag with the list of named video call URIs.
 */
package com.brinorel.data.model

data class VideoCall(
    val enabled: Boolean?,
    val uri_list : List<VideoCallUri>
)
