/*
 * Turns each kind of live error into a title and a message read from string resources. Streaming,
 * disconnect, remark and stream end errors share the generic title and fall back to the generic
 * message when they carry no text. Sharing errors are chosen first by the refused action and then
 * by the broker's error type, and any type not listed falls back to the generic message.
 */
package com.brinorel.feature.live.streaming.ui.error

import com.brinorel.feature.live.streaming.viewmodel.LiveErrorViewModel
import com.brinorel.feature.sharedlive.model.error.ShareErrorType
import com.brinorel.image.ResourceProvider
import com.brinorel.modelcenter.R

/** Picks the title and message of a live error. */
class LiveErrorHandler(private val resourceProvider: ResourceProvider) {

    /**
     * The when needs no else branch because it covers every subclass of the sealed class, so a new
     * subclass of LiveError will not compile until it gets a branch here.
     */
    fun toViewModel(error: LiveError): LiveErrorViewModel = when (error) {
        is LiveError.Streaming -> LiveErrorViewModel(
            resourceProvider.getString(R.string.live_error_title),
            error.message ?: resourceProvider.getString(R.string.live_error_message),
        )
        is LiveError.Sharing -> sharingError(error)
        is DisconnectError -> streamingError(error.message)
        is RemarkError -> streamingError(error.remark)
        StreamEndError -> streamingError(null)
    }

    private fun streamingError(message: String?) = LiveErrorViewModel(
        resourceProvider.getString(R.string.live_error_title),
        message ?: resourceProvider.getString(R.string.live_error_message),
    )

    private fun sharingError(error: LiveError.Sharing): LiveErrorViewModel {
        // A missing partner name becomes an empty string, so the invite body is formatted with
        // nothing in its placeholder instead of the text null.
        val partner = error.partnerName.orEmpty()
        val startTitle = resourceProvider.getString(R.string.live_couldnt_start_multi_live_dialog_title)
        return when (error.action) {
            LiveError.SharingAction.START -> when (error.type) {
                ShareErrorType.ALREADY_PUBLISHING ->
                    LiveErrorViewModel(startTitle, resourceProvider.getString(R.string.live_error_already_publishing))
                else -> LiveErrorViewModel(startTitle, resourceProvider.getString(R.string.live_error_message))
            }
            LiveError.SharingAction.INVITE -> when (error.type) {
                ShareErrorType.NO_PUBLICATION_TO_SHARE, ShareErrorType.PUBLISHER_ALREADY_SHARING,
                ShareErrorType.INVITATION_ALREADY_PENDING ->
                    LiveErrorViewModel(startTitle, String.format(resourceProvider.getString(R.string.live_couldnt_start_multi_live_dialog_body), partner))
                else -> LiveErrorViewModel(startTitle, resourceProvider.getString(R.string.live_error_message))
            }
            LiveError.SharingAction.ACCEPT -> when (error.type) {
                // Both of these types show the expired invitation message under the accept error
                // title.
                ShareErrorType.PUBLISHER_ALREADY_SHARING, ShareErrorType.INVITATION_TIMED_OUT -> LiveErrorViewModel(
                    resourceProvider.getString(R.string.live_accept_error_title),
                    resourceProvider.getString(R.string.live_accept_invitation_expired_error_message),
                )
                else -> LiveErrorViewModel(
                    resourceProvider.getString(R.string.live_accept_error_title),
                    resourceProvider.getString(R.string.live_error_message),
                )
            }
        }
    }
}
