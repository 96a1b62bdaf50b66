package com.brinorel.data.network.exception

/**
 * A connection failure of one of the app's network components (the API gateway, the messaging
 * socket, the live streaming server, media downloads), named by its address.
 */
abstract class ComponentConnectException(
    val componentName: String,
    val type: Type,
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause) {

    enum class Type(val value: String) {
        API_GATEWAY("api_gateway"),
        JAWS("jaws"),
        FMS("fms"),
        MEDIA_DOWNLOAD("media_download")
    }
}

/** The messaging socket at [url] can't be reached. */
class JawsConnectException(url: String) :
    ComponentConnectException(url, Type.JAWS, "Could not connect to the messaging socket $url")

/** The live streaming server at [url] closed or refused the connection. */
class FMSConnectException(url: String, cause: Throwable?) :
    ComponentConnectException(url, Type.FMS, "Could not connect to the streaming server $url", cause)

/** A media file at [url] could not be downloaded. */
class MediaDownloadException(url: String, cause: Throwable?) :
    ComponentConnectException(url, Type.MEDIA_DOWNLOAD, "Could not download $url", cause)
