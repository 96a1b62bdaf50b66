/*
 * A card that reports the outcome of one media upload. bindUpload loads the media's preview and
 * colours and labels the card green for success or red for failure. It also wires the close and
 * retry taps to the caller's callback as UploadEvent values that carry the item, position and
 * privacy. A successful card dismisses itself after three seconds. A failed card stays until the
 * user closes it or taps retry, and either tap reports its event before dismissing the card.
 */
package com.brinorel.ui.view.notification

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.brinorel.ViewIds
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.image.loadUrl
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.dismiss
import com.brinorel.ui.helpers.show
import com.brinorel.ui.helpers.visibilityVisibleOrGone
import org.openapitools.client.models.MyStoryItemRequestDTO

class UploadNotificationView(context: Context) : CardView(context) {

    init {

        // Elevation and radius are set after inflation, and getDimension returns pixel values.
        inflate(context, R.layout.component_upload_notification, this)
        // The dimension is returned in pixels, which is the unit that elevation and radius
        // expect.
        cardElevation = resources.getDimension(R.dimen.size_16pt)
        radius = resources.getDimension(R.dimen.size_8pt)
    }

    /**
     * One flag picks the colour of the indicator line and action text, the status message and the
     * action label together, so the four always agree.
     */
    private fun setText(failed: Boolean) {
        findViewById<View>(ViewIds.vLineIndicator)
            .setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (failed) {
                        R.color.text_color_red
                    } else {
                        R.color.status_green
                    }
                )
            )
        findViewById<TextView>(ViewIds.tvUploadStatusAction).setTextColor(
            ContextCompat.getColor(
                context,
                if (failed) {
                    R.color.text_color_red
                } else {
                    R.color.status_green
                }
            )
        )
        findViewById<TextView>(ViewIds.tvUploadStatus).text =
            context.getString(if (failed) R.string.upload_failed_general else R.string.story_upload_indicator)
        findViewById<TextView>(ViewIds.tvUploadStatusAction).text =
            context.getString(if (failed) R.string.tap_here_to_retry_upload else R.string.uploaded_successfully)
    }

    fun bindUpload(
        mediaItem: MediaItem,
        position: Int? = null,
        privacy: MyStoryItemRequestDTO.Privacy? = null,
        callback: (UploadEvent) -> Unit = {},
        isFailed: Boolean = false,
    ) {

        // Each call rebinds every view and listener, so a reused card shows only the latest
        // upload's state.
        findViewById<ImageView>(ViewIds.ivUploadStatusContent).loadUrl(mediaItem.uri)
        setText(isFailed)
        show()
        // The close button is shown only for failures and is GONE otherwise.
        findViewById<ImageView>(ViewIds.ivCloseView).visibilityVisibleOrGone(isFailed)
        findViewById<ImageView>(ViewIds.ivCloseView).setOnClickListener {
            callback(UploadEvent.CloseEvent(mediaItem, position, privacy))
            dismiss()
        }
        // On success this label only confirms the upload, so a tap on it does nothing.
        findViewById<TextView>(ViewIds.tvUploadStatusAction).setOnClickListener {
            if (isFailed) {

                callback(UploadEvent.RetryEvent(mediaItem, position, privacy))
                dismiss()
            }
        }
        // Failed cards get no timer and stay until the user closes them or taps retry.
        if (!isFailed) {
            postDelayed({ dismiss() }, 3000L)
        }
    }

    /**
     * Because the class is sealed, a when over an UploadEvent can cover both subclasses without an
     * else branch.
     */
    sealed class UploadEvent {
        /**
         * The constructor arguments here are stored as properties, so whoever handles the
         * event can read them back.
         */
        class CloseEvent(
            val mediaItem: MediaItem,
            val position: Int?,
            val privacy: MyStoryItemRequestDTO.Privacy?,
        ) : UploadEvent()

        /**
         * RetryEvent has the same fields as CloseEvent; only its type tells the handler that retry
         * was tapped.
         */
        class RetryEvent(
            val mediaItem: MediaItem,
            val position: Int?,
            val privacy: MyStoryItemRequestDTO.Privacy?,
        ) : UploadEvent()
    }
}
