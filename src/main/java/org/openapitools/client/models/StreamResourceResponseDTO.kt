package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Where and how a performer's live stream runs: the RTMP ingest, the live socket (wssUrl) and the
 * ids and hashes the socket's registration carries.
 */
data class StreamResourceResponseDTO(
    @SerializedName("streamId")
    val streamId: String? = null,
    @SerializedName("rtmpUrl")
    val rtmpUrl: String? = null,
    @SerializedName("wssUrl")
    val wssUrl: String? = null,
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @SerializedName("innerFmsIp")
    val innerFmsIp: String? = null,
    @SerializedName("performerScreenName")
    val performerScreenName: String? = null,
    @SerializedName("sbHash")
    val sbHash: String? = null,
    @SerializedName("authSessionId")
    val authSessionId: String? = null,
    @SerializedName("loginSessionId")
    val loginSessionId: String? = null
)
