package com.brinorel.feature.live.streaming.ui.error

import com.brinorel.feature.sharedlive.model.error.ShareErrorType

/** What went wrong in a live show, as the live screens show it. */
sealed class LiveError {
    /** The stream couldn't start or broke off; [code] is the server's or the engine's. */
    data class Streaming(val message: String?, val code: Int = 0) : LiveError()

    /** The broker refused a shared live call: starting the shared stream, inviting a partner or accepting one. */
    data class Sharing(val action: SharingAction, val type: ShareErrorType, val partnerName: String? = null) : LiveError()

    enum class SharingAction { START, INVITE, ACCEPT }
}
