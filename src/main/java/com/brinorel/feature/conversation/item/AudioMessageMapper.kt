/*
 * Turns audio messages between the server-side AudioMessageDTO shape and the MessageItem entries
 * the conversation list shows. Outgoing clips start as a LocalAudioItem from createPendingAudio or
 * createSendingAudio. Each is stamped with the current time and uses the pack or item id as its
 * position. toAudioMessageDTO writes such an item back as a DTO holding its file path.
 * toAudioMessageItem reads DTOs again and chooses, by upload status, between a local item and a
 * remote, url-backed one. Of the two creators, only createSendingAudio consults the inspector.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.audio.AppLogger
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.model.MessageDTOWrapper.UploadStatus
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.config.isPerformer
import org.openapitools.client.models.AudioDTO
import org.openapitools.client.models.AudioMessageDTO
import org.openapitools.client.models.MessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.threeten.bp.OffsetDateTime
import java.io.File

class AudioMessageMapper(
    private val mediaUtils: MediaFileInspector
) {

    /**
     * Takes the duration from the caller instead of measuring the file, and takes price, credit
     * type and position from the pack; the status is whatever the caller passes.
     */
    fun createPendingAudio(
        input: MediaMessageItemPack,
        duration: Long,
        file: File,
        uploadStatus: MessageItem.SendStatus,
    ): MessageItem.AudioMediaItem.LocalAudioItem {
        return MessageItem.AudioMediaItem.LocalAudioItem(
            status = uploadStatus,
            localFile = file,
            duration = duration,
            price = input.price,
            creditType = input.creditType,
            dateTime = OffsetDateTime.now(),
            position = input.itemId
        )
    }

    fun createSendingAudio(
        file: File,
        price: Double,
        creditType: PerformerPricingCreditDTO?,
        itemId: Int,
    ): MessageItem.AudioMediaItem.LocalAudioItem {
        val status = MessageItem.SendStatus.SENDING
        // Duration is whatever the inspector reports for this file in milliseconds.
        val duration = mediaUtils.getVideoDurationMs(file)
        return MessageItem.AudioMediaItem.LocalAudioItem(
            status = status,
            localFile = file,
            duration = duration,
            price = price,
            creditType = creditType,
            dateTime = OffsetDateTime.now(),
            position = itemId
        )
    }

    fun toAudioMessageItem(
        input: AudioMessageDTO,
        uploadStatus: UploadStatus
    ): MessageItem.AudioMediaItem {
        // ERROR maps to SendStatus.ERROR and LOADING maps to SENDING; every other upload status
        // yields a remote item. The two local branches throw when price, createdAt or the first
        // version's uri is null. They fall back to position 0 and to 15_000 when the id or the
        // duration is missing, and they use the stored duration unscaled.
        return when (uploadStatus) {
            UploadStatus.ERROR -> {
                MessageItem.AudioMediaItem.LocalAudioItem(
                    status = MessageItem.SendStatus.ERROR,
                    price = input.price!!.toDouble(),
                    creditType = input.creditType,
                    duration = input.versions?.firstOrNull()?.duration?.toLong() ?: 15_000,
                    localFile = File(input.versions?.firstOrNull()?.uri!!),
                    dateTime = input.createdAt!!,
                    position = input.id ?: 0
                )
            }
            UploadStatus.LOADING -> {
                MessageItem.AudioMediaItem.LocalAudioItem(
                    status = MessageItem.SendStatus.SENDING,
                    price = input.price!!.toDouble(),
                    creditType = input.creditType,
                    duration = input.versions?.firstOrNull()?.duration?.toLong() ?: 15_000,
                    localFile = File(input.versions?.firstOrNull()?.uri!!),
                    dateTime = input.createdAt!!,
                    position = input.id ?: 0
                )
            }
            else -> {
                // Remote items play from the last version's uri; a missing uri leaves url null
                // rather than failing.
                object : MessageItem.AudioMediaItem(
                    position = input.id!!,
                    caption = null,
                    file = null,
                    duration = when {
                        /**
                         * Remote durations are multiplied by 1000, so a first version with
                         * duration 12 becomes 12_000L; a missing duration is logged and replaced
                         * by 15_000L.
                         */
                        input.versions?.firstOrNull()?.duration != null -> input.versions?.firstOrNull()?.duration!! * 1000L
                        else -> {
                            AppLogger.e(RuntimeException("Error get audio message duration, something is null"))
                            15_000L
                        }
                    },
                    muted = false,
                    dateTime = input.createdAt!!
                ) {
                    override val url: String? = input.versions?.lastOrNull()?.uri?.toString()
                }
            }
        }
    }

    /**
     * The item's path becomes the single version's uri, which the ERROR and LOADING branches of
     * toAudioMessageItem turn back into a File. Duration is narrowed with toInt, price with
     * toFloat, and isPurchased is always false.
     */
    fun toAudioMessageDTO(
        vm: MessageItem.AudioMediaItem.LocalAudioItem,
        createdAt: OffsetDateTime,
        partnerDTO: PartnerDTO,
    ): AudioMessageDTO {
        return AudioMessageDTO(
            text = null,
            versions = listOf(
                AudioDTO(
                    uri = vm.getLocalFile().path,
                    duration = vm.duration.toInt()
                )
            ),
            price = vm.price.toFloat(),
            isPurchased = false,
            id = vm.position,
            type = MessageDTO.Type.AUDIO,
            sender = partnerDTO,
            createdAt = createdAt
        )
    }
}
