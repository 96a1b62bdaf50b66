package com.brinorel.data.model.live.request

import com.google.gson.annotations.SerializedName

/**
 * The performer's registration on the live socket: the stream resource's application and server,
 * and who connects (the performer's session, brand, app version, the live features it supports,
 * whether it reconnects, and the token to resume with).
 */
class RegisterRequestDto(
    val event: Event,
    val applicationId: String,
    val fmsIp: String,
    val connectionData: ConnectionDataDto,
) {
    enum class Event {
        @SerializedName("register")
        REGISTER
    }

    class ConnectionDataDto(
        val sessionId: String,
        val userType: UserType,
        val culture: String,
        val userId: String?,
        val userName: String?,
        val phpSessionId: String,
        val brandId: BrandId,
        val sbHash: String,
        val streamInfo: StreamInfoData,
        val version: String,
        val platform: String,
        val source: String,
        val liveFeatures: List<LiveFeature>,
        val connectType: ConnectType,
        val refreshToken: String?,
    ) {
        enum class UserType {
            @SerializedName("performer")
            PERFORMER
        }

        enum class BrandId {
            JASMIN
        }

        enum class LiveFeature {
            @SerializedName("sharedSession")
            SHARED_SESSION,

            @SerializedName("privateGame")
            PRIVATE_GAME
        }

        enum class ConnectType {
            @SerializedName("connect")
            CONNECT,

            @SerializedName("reconnect")
            RECONNECT
        }
    }
}
