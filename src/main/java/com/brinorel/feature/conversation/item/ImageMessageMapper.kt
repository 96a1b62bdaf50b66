/*
 * Converts image messages between ImageMessageDTO and the MessageItem entries of the conversation
 * list, building price labels through formatPrice with the held Context. Outgoing images start as
 * a LocalImageItem from createPendingImage or createSendingImage. toImageMessageDTO writes them
 * back with their local path as the mobile uri. They return through toImageMessageItem, which
 * picks a local item, a priced remote item or a plain photo item. Local items get width and height
 * by measuring the file with the inspector, and remote ones take them from their first thumbnail.
 */
package com.brinorel.feature.conversation.item

import android.content.Context
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.model.MessageDTOWrapper.UploadStatus
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.config.isPerformer
import com.brinorel.modelcenter.R
import org.openapitools.client.models.ImageDTO
import org.openapitools.client.models.ImageMessageDTO
import org.openapitools.client.models.ImageMessageVersionsDTO
import org.openapitools.client.models.MessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.threeten.bp.OffsetDateTime
import java.io.File

class ImageMessageMapper(
    private val mediaUtils: MediaFileInspector,
    private val context: Context
) {

    /**
     * The three label helpers differ only in where price and credit type come from;
     * buildImageLabel throws when the DTO has no price.
     */
    private fun buildPriceLabel(price: Double, creditType: PerformerPricingCreditDTO?, textRes: Int?): CharSequence {
        return com.brinorel.feature.conversation.item.formatPrice(context, price, creditType, textRes)
    }

    private fun buildPackLabel(pack: MediaMessageItemPack, textRes: Int?): CharSequence {
        return com.brinorel.feature.conversation.item.formatPrice(context, pack.price, pack.creditType, textRes)
    }

    private fun buildImageLabel(dto: ImageMessageDTO, textRes: Int?): CharSequence {
        return com.brinorel.feature.conversation.item.formatPrice(context, dto.price!!.toDouble(), dto.creditType, textRes)
    }

    fun createPendingImage(
        input: MediaMessageItemPack,
        file: File,
        status: MessageItem.SendStatus
    ): MessageItem.ImageMediaItem.LocalImageItem {
        // Only SENDING and UPLOADED get a label, with the sending or sent text; ERROR or any other
        // status leaves description null.
        val priceLabel: CharSequence? = when (status) {
            MessageItem.SendStatus.SENDING -> buildPackLabel(input, R.string.message_photo_sending)
            MessageItem.SendStatus.UPLOADED -> buildPackLabel(input, R.string.message_photo_sent)
            else -> null
        }
        return MessageItem.ImageMediaItem.LocalImageItem(
            status = status,
            localFile = file,
            description = priceLabel,
            price = input.price,
            creditType = input.creditType,
            dateTime = OffsetDateTime.now(),
            position = input.itemId
        ).apply {
            // When the inspector returns no size, both dimensions become 0.
            mediaUtils.getImageSize(getLocalFile()).also {
                width = it?.width ?: 0
                height = it?.height ?: 0
            }
        }
    }

    fun createSendingImage(
        file: File,
        price: Double,
        creditType: PerformerPricingCreditDTO?,
        itemId: Int
    ): MessageItem.ImageMediaItem.LocalImageItem {
        // Unlike in createPendingImage, the status is fixed to SENDING, so the sending label is
        // always built.
        val status = MessageItem.SendStatus.SENDING
        return MessageItem.ImageMediaItem.LocalImageItem(
            status = status,
            localFile = file,
            description = buildPriceLabel(price, creditType, R.string.message_photo_sending),
            price = price,
            creditType = creditType,
            dateTime = OffsetDateTime.now(),
            position = itemId
        ).apply {
            mediaUtils.getImageSize(getLocalFile()).also {
                width = it?.width ?: 0
                height = it?.height ?: 0
            }
        }
    }

    /**
     * ERROR and LOADING rebuild a local item from the stored file path; otherwise performer
     * messages become priced ImageMediaItem and others become PhotoItem. Throws on missing mobile uri,
     * price or createdAt.
     */
    fun toImageMessageItem(input: ImageMessageDTO, isOffline: Boolean, uploadStatus: UploadStatus): MessageItem {
        return when (uploadStatus) {
            // The ERROR item carries no price label, while LOADING gets the sending label. Both
            // fall back to position 0 when id is null, where the remote branches throw instead.
            UploadStatus.ERROR -> {
                val status = MessageItem.SendStatus.ERROR
                MessageItem.ImageMediaItem.LocalImageItem(
                    status = status,
                    localFile = File(input.versions!!.mobile!!.uri!!),
                    description = null,
                    price = input.price!!.toDouble(),
                    creditType = input.creditType,
                    dateTime = input.createdAt!!,
                    position = input.id ?: 0
                ).apply {
                    // Size is measured from the restored file, and a null result gives 0 by 0.
                    mediaUtils.getImageSize(getLocalFile()).also {
                        width = it?.width ?: 0
                        height = it?.height ?: 0
                    }
                }
            }
            UploadStatus.LOADING -> {
                val status = MessageItem.SendStatus.SENDING
                MessageItem.ImageMediaItem.LocalImageItem(
                    status = status,
                    localFile = File(input.versions!!.mobile!!.uri!!),
                    description = buildImageLabel(input, R.string.message_photo_sending),
                    price = input.price!!.toDouble(),
                    creditType = input.creditType,
                    dateTime = input.createdAt!!,
                    position = input.id ?: 0
                ).apply {
                    mediaUtils.getImageSize(getLocalFile()).also {
                        width = it?.width ?: 0
                        height = it?.height ?: 0
                    }
                }
            }
            else -> when {
                // A missing sender throws here, before the performer check picks the branch.
                input.sender!!.isPerformer() -> {
                    MessageItem.ImageMediaItem(
                        caption = input.versions!!.mobile!!.uri.toString(),
                        file = null,
                        description = buildImageLabel(
                            input,
                            if (input.isPurchased!!) R.string.message_photo_purchased else R.string.message_photo_sent
                        ),
                        price = input.price!!.toDouble(),
                        creditType = input.creditType,
                        position = input.id!!,
                        dateTime = input.createdAt!!
                    ).apply {
                        // The first thumbnail's size is used, with 0 for each missing dimension;
                        // with no thumbnail, width and height keep the item's defaults.
                        input.thumbnails?.firstOrNull()?.also {
                            width = it.width ?: 0
                            height = it.height ?: 0
                        }
                        file?.also {
                            mediaUtils.getImageSize(it).also {
                                width = it?.width ?: 0
                                height = it?.height ?: 0
                            }
                        }
                    }
                }
                else -> {
                    // Non-performer images become an unpriced PhotoItem flagged by isOffline, with
                    // the mobile uri as contentUri.
                    MessageItem.PhotoItem(
                        caption = input.thumbnails?.firstOrNull()?.uri.toString(),
                        contentUri = input.versions!!.mobile!!.uri.toString(),
                        flagged = isOffline,
                        position = input.id!!,
                        dateTime = input.createdAt!!
                    ).apply {
                        input.thumbnails?.firstOrNull()?.also {
                            width = it.width ?: 0
                            height = it.height ?: 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes only the mobile version, from the item's local path, with no thumbnails. creditType
     * is carried over, isPurchased is always false, and price is narrowed with toFloat.
     */
    fun toImageMessageDTO(
        vm: MessageItem.ImageMediaItem.LocalImageItem,
        createdAt: OffsetDateTime,
        partnerDTO: PartnerDTO,
    ): ImageMessageDTO {
        return ImageMessageDTO(
            text = null,
            versions = ImageMessageVersionsDTO(
                mobile = ImageDTO(
                    uri = vm.getLocalFile().path
                )
            ),
            thumbnails = null,
            price = vm.price.toFloat(),
            creditType = vm.creditType,
            isPurchased = false,
            id = vm.position,
            type = MessageDTO.Type.IMAGE,
            sender = partnerDTO,
            createdAt = createdAt
        )
    }
}
