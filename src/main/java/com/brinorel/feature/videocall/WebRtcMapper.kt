package com.brinorel.feature.videocall

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection

/** Reads the signaller's ICE candidates and ICE server lists into WebRTC's types. */
class WebRtcMapper {

    fun parseIceCandidate(data: JsonObject): IceCandidate = IceCandidate(
        data.get("sdpMid")?.asString,
        data.get("sdpMLineIndex")?.asInt ?: 0,
        data.get("candidate")?.asString,
    )

    /** Adds each server of [servers] (`urls` as one address or a list, with optional credentials) to [target]. */
    fun parseIceServers(target: MutableList<PeerConnection.IceServer>, servers: JsonArray?) {
        servers?.forEach { element ->
            val server = element.asJsonObject
            val urls = server.get("urls") ?: server.get("url") ?: return@forEach
            val addresses = if (urls.isJsonArray) urls.asJsonArray.map { it.asString } else listOf(urls.asString)
            target.add(
                PeerConnection.IceServer.builder(addresses)
                    .setUsername(server.get("username")?.asString ?: "")
                    .setPassword(server.get("credential")?.asString ?: "")
                    .createIceServer(),
            )
        }
    }
}
