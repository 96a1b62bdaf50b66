/*
 * Gson turns these nested records into the details JSON of one video call log line. Keys are taken
 * from the serialized names, not the property names, so deviceId goes out as id and lineNo as
 * line. Every class carries @Keep because only reflection reaches its members, and code shrinking
 * must not strip them.
 */
package com.brinorel.logger.sysmon

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The context sent with each video call log line: device, app, account and the logging call.
 */
@Keep
data class VideoCallLogDetails(
    @SerializedName("device") val device: Device,
    @SerializedName("app") val app: App,
    @SerializedName("account") val account: Account?,
    @SerializedName("event") val event: Event
) {
    @Keep
    data class Os(@SerializedName("name") val os: String, @SerializedName("version") val version: String)

    @Keep
    data class Device(
        @SerializedName("id") val deviceId: String,
        @SerializedName("os") val os: Os,
        @SerializedName("model") val model: String
    )

    @Keep
    data class App(@SerializedName("packageName") val packageName: String, @SerializedName("version") val appVersion: String)

    @Keep
    data class User(@SerializedName("level") val level: Int)

    @Keep
    data class Performer(@SerializedName("id") val performerId: Int, @SerializedName("name") val performerName: String)

    /**
     * The parent's account is nullable, so a line logged without a signed-in user holds no user
     * level or performer.
     */
    @Keep
    data class Account(@SerializedName("user") val user: User, @SerializedName("performer") val performer: Performer)

    /**
     * The class, line and method name the site of the logging call; the timestamp is carried as
     * text exactly as given.
     */
    @Keep
    data class Event(
        @SerializedName("class") val className: String,
        @SerializedName("line") val lineNo: Int,
        @SerializedName("method") val methodName: String,
        @SerializedName("timestamp") val timestamp: String,
        @SerializedName("message") val message: String
    )
}
