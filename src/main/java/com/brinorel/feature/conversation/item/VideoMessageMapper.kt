/*
 * Builds chat message items for video messages from server DTOs and from local files, and turns a
 * local item back into a DTO for sending. toMessageItem picks the item kind first by upload status
 * and then by whether the sender is a performer, while createPackItem and createSendingItem build
 * local items for files still being sent. Every price caption goes through the shared
 * package-level formatPrice helper. After construction, the width and height of each local item
 * are read from its file through the media inspector.
 */
package com.brinorel.feature.conversation.item

import android.content.Context
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.config.MediaUtils
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.model.MessageDTOWrapper
import com.brinorel.modelcenter.R
import com.brinorel.ui.utils.DurationFormatter
import java.io.File
import org.openapitools.client.models.MessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.openapitools.client.models.VideoDTO
import org.openapitools.client.models.VideoMessageDTO
import org.openapitools.client.models.VideoMessageVersionsDTO
import org.threeten.bp.OffsetDateTime

class VideoMessageMapper(private val mediaUtils: MediaFileInspector, private val context: Context) {

    private fun formatPrice(price: Double, creditType: PerformerPricingCreditDTO?, stringId: Int?): CharSequence {
        // The qualified name selects the package-level formatPrice, which takes the context,
        // rather than this three-argument method.
        return com.brinorel.feature.conversation.item.formatPrice(context, price, creditType, stringId)
    }

    private fun formatPackPrice(pack: MediaMessageItemPack, stringId: Int?): CharSequence {
        return formatPrice(pack.price, pack.creditType, stringId)
    }

    private fun formatVideoPrice(videoMessageDTO: VideoMessageDTO, stringId: Int?): CharSequence {
        // The price must be present, since the non-null assertion throws otherwise; the Float is
        // widened to Double before formatting.
        return formatPrice(videoMessageDTO.price!!.toDouble(), videoMessageDTO.creditType, stringId)
    }

    fun toMessageItem(
        input: VideoMessageDTO,
        isHighlight: Boolean,
        uploadStatus: MessageDTOWrapper.UploadStatus
    ): MessageItem {
        // Status is checked before the sender: ERROR and LOADING both give a local item whose file
        // path is the mobile version's uri, whoever sent it, and a missing id becomes position 0.
        return when {
            // An item that failed to upload gets no price caption.
            uploadStatus == MessageDTOWrapper.UploadStatus.ERROR -> {
                MessageItem.VideoMediaItem.LocalVideoItem(
                    MessageItem.SendStatus.ERROR,
                    File(input.versions!!.mobile!!.uri!!),
                    description = null,
                    input.price!!.toDouble(),
                    input.creditType,
                    input.createdAt!!,
                    input.id ?: 0
                ).apply {
                    // Width and height are read from the file on disk because the local item's
                    // constructor takes no dimensions.
                    val videoSizeFromFile = mediaUtils.getVideoSizeFromFile(getLocalFile())
                    widthValue = videoSizeFromFile.width
                    heightValue = videoSizeFromFile.height
                }
            }

            // An item still uploading gets the sending caption with its price.
            uploadStatus == MessageDTOWrapper.UploadStatus.LOADING -> {
                MessageItem.VideoMediaItem.LocalVideoItem(
                    MessageItem.SendStatus.SENDING,
                    File(input.versions!!.mobile!!.uri!!),
                    description = formatVideoPrice(input, R.string.message_video_sending),
                    input.price!!.toDouble(),
                    input.creditType,
                    input.createdAt!!,
                    input.id ?: 0
                ).apply {
                    val videoSizeFromFile = mediaUtils.getVideoSizeFromFile(getLocalFile())
                    widthValue = videoSizeFromFile.width
                    heightValue = videoSizeFromFile.height
                }
            }

            else -> {
                // Performer senders get a VideoMediaItem carrying price and a purchased or sent
                // caption; all other senders get a plain VideoItem with the highlight flag and no
                // price.
                if (MediaUtils.isPerformer(input.sender!!)) {
                    // Width and height come from the first thumbnail, or 0 when there is none; the
                    // mobile duration in seconds is required and formatted as text.
                    MessageItem.VideoMediaItem(
                        input.thumbnails?.firstOrNull()?.uri.toString(),
                        widthValue = input.thumbnails?.firstOrNull()?.width ?: 0,
                        heightValue = input.thumbnails?.firstOrNull()?.height ?: 0,
                        input.versions?.mobile?.uri.toString(),
                        file = null,
                        DurationFormatter.formatSeconds(input.versions!!.mobile!!.duration!!.toLong()),
                        formatVideoPrice(
                            input,
                            if (input.isPurchased!!) R.string.message_video_purchased else R.string.message_video_sent
                        ),
                        input.price!!.toDouble(),
                        input.creditType,
                        input.id!!,
                        input.createdAt!!
                    ).apply {
                        file?.also { videoFile ->
                            val videoSizeFromFile = mediaUtils.getVideoSizeFromFile(videoFile)
                            widthValue = videoSizeFromFile.width
                            heightValue = videoSizeFromFile.height
                        }
                    }
                } else {
                    MessageItem.VideoItem(
                        input.thumbnails?.firstOrNull()?.uri.toString(),
                        width = input.thumbnails?.firstOrNull()?.width ?: 0,
                        height = input.thumbnails?.firstOrNull()?.height ?: 0,
                        input.versions?.mobile?.uri.toString(),
                        isHighlight,
                        DurationFormatter.formatSeconds(input.versions!!.mobile!!.duration!!.toLong()),
                        input.id!!,
                        input.createdAt!!
                    )
                }
            }
        }
    }

    fun toVideoMessageDTO(
        vm: MessageItem.VideoMediaItem.LocalVideoItem,
        createdAt: OffsetDateTime,
        partnerDTO: PartnerDTO
    ): VideoMessageDTO {
        // Describes an outgoing message with no id or thumbnails yet and isPurchased false; the
        // local file path is stored as the mobile version's uri, which is where toMessageItem
        // reads it back for ERROR and LOADING items.
        return VideoMessageDTO(
            id = null,
            versions = VideoMessageVersionsDTO(
                mobile = VideoDTO(
                    null, null, vm.getLocalFile().path, null
                )
            ),
            thumbnails = null,
            price = vm.price.toFloat(),
            creditType = vm.creditType,
            isPurchased = false,
            position = vm.position,
            type = MessageDTO.Type.VIDEO,
            sender = partnerDTO,
            createdAt = createdAt
        )
    }


    fun createPackItem(
        input: MediaMessageItemPack,
        file: File,
        uploadStatus: MessageItem.SendStatus
    ): MessageItem.VideoMediaItem.LocalVideoItem {
        // The caption follows the status: SENDING gets the sending caption, UPLOADED the sent
        // caption, and any other status none. The timestamp is the current time and the position
        // is the pack's itemId.
        val preparedMediaItem = MessageItem.VideoMediaItem.LocalVideoItem(
            status = uploadStatus,
            localFile = file,
            description = when (uploadStatus) {
                MessageItem.SendStatus.SENDING -> formatPackPrice(input, R.string.message_video_sending)
                MessageItem.SendStatus.UPLOADED -> formatPackPrice(input, R.string.message_video_sent)
                else -> null
            },
            price = input.price,
            creditType = input.creditType,
            dateTime = OffsetDateTime.now(),
            position = input.itemId
        )
        // Dimensions must be set after construction because widthValue and heightValue are assigned, not
        // passed to the constructor.
        val videoSizeFromFile = mediaUtils.getVideoSizeFromFile(preparedMediaItem.getLocalFile())
        preparedMediaItem.widthValue = videoSizeFromFile.width
        preparedMediaItem.heightValue = videoSizeFromFile.height
        return preparedMediaItem
    }

    fun createSendingItem(
        file: File,
        price: Double,
        creditType: PerformerPricingCreditDTO?,
        position: Int
    ): MessageItem.VideoMediaItem.LocalVideoItem {
        // Works like createPackItem but always with SENDING status and a caller-given price, so
        // the sending caption is always set.
        val preparedMediaItem = MessageItem.VideoMediaItem.LocalVideoItem(
            status = MessageItem.SendStatus.SENDING,
            localFile = file,
            description = formatPrice(price, creditType, R.string.message_video_sending),
            price = price,
            creditType = creditType,
            dateTime = OffsetDateTime.now(),
            position = position
        )
        val videoSizeFromFile = mediaUtils.getVideoSizeFromFile(preparedMediaItem.getLocalFile())
        preparedMediaItem.widthValue = videoSizeFromFile.width
        preparedMediaItem.heightValue = videoSizeFromFile.height
        return preparedMediaItem
    }
}
