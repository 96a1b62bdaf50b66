/*
 * Turns conversation message wrappers into display items by checking the concrete message DTO type
 * and handing it to one per-type mapper. Upload status goes to the text, image, video and audio
 * mappers, and the blur flag read from UserPreferences goes to the image and video mappers. toItem
 * reads that flag for a single message. toItems reads it once for a whole list, drops image and
 * video messages in ERROR or LOADING state whose mobile uri names a missing file, and maps the
 * rest in order. Both go through toItemWithFlag, which callers may use directly when they already
 * hold the flag.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.session.UserPreferences
import com.brinorel.data.model.MessageDTOWrapper
import java.io.File
import org.openapitools.client.models.AudioMessageDTO
import org.openapitools.client.models.CallInfoMessageDTO
import org.openapitools.client.models.GiftMessageDTO
import org.openapitools.client.models.ImageMessageDTO
import org.openapitools.client.models.OfflineSurpriseMessageDTO
import org.openapitools.client.models.StoryReplyMessageDTO
import org.openapitools.client.models.TextMessageDTO
import org.openapitools.client.models.VideoMessageDTO

/**
 * Keeps no state beyond the injected mappers and preference source, so every result depends only
 * on the input and the current preference value.
 */
class MessageItemMapper(
    private val sharedPreferencesHelper: UserPreferences,
    private val imageMapper: ImageMessageMapper,
    private val videoMapper: VideoMessageMapper,
    private val audioMapper: AudioMessageMapper,
    private val callInfoMapper: CallInfoMessageMapper,
    private val storyReplyMapper: StoryReplyMapper,
    private val offlineSurpriseMapper: OfflineSurpriseMapper,
    private val textMapper: TextMessageMapper,
    private val conversationGiftMapper: GiftMessageMapper,
) {

    fun toItem(input: MessageDTOWrapper): MessageItem {
        // The flag is read on each call, so a changed preference applies to the next message
        // mapped.
        val fanBlurMedia = sharedPreferencesHelper.getLoadBlurMedia2()
        return toItemWithFlag(input,fanBlurMedia)
    }

    fun toItemWithFlag(
        input: MessageDTOWrapper,
        fanBlurMedia: Boolean,
    ): MessageItem {
        // Dispatch is by the runtime type of input.message. A type not listed here, or a null
        // message, falls to else and throws IllegalStateException.
        return when (input.message) {
            is TextMessageDTO -> textMapper.toItem(
                input.message,
                input.uploadStatus
            )

            is ImageMessageDTO -> imageMapper.toImageMessageItem(
                input.message,
                fanBlurMedia,
                input.uploadStatus,
            )

            is VideoMessageDTO -> videoMapper.toMessageItem(
                input.message,
                fanBlurMedia,
                input.uploadStatus
            )

            is AudioMessageDTO -> audioMapper.toAudioMessageItem(
                input.message,
                input.uploadStatus,
            )

            is CallInfoMessageDTO -> callInfoMapper.toCallInfoMessage(
                input.message
            )

            is StoryReplyMessageDTO -> storyReplyMapper.toItem(
                input.message
            )

            is OfflineSurpriseMessageDTO -> offlineSurpriseMapper.toItem(
                input.message
            )

            is GiftMessageDTO -> conversationGiftMapper.toGiftMessage(input.message)

            else -> error("Unsupported message type")
        }
    }
    /**
     * Returns a new mutable list holding one item per kept message, in input order. An empty input
     * gives an empty list.
     */
    fun toItems(input: List<MessageDTOWrapper>): ArrayList<MessageItem> {
        val output = arrayListOf<MessageItem>()

        // The flag is read once here rather than per message, so every item in one batch uses the
        // same blur setting.
        val fanBlurMedia = sharedPreferencesHelper.getLoadBlurMedia2()

        val filteredInput = input.filter {  messageDTOWrapper ->
            val message = messageDTOWrapper.message
            // Only image or video messages in ERROR or LOADING state can be excluded, and only
            // when their mobile uri is non-null and no file exists at that path. Every other type
            // or status is kept.
            val shouldExclude = when {
                // Case 1: 이미지 메시지 ERROR 상태 또는 업로드 중메시지 중 선택된 미디어 경로의 파일이 존재하지 않을 경우
                message is ImageMessageDTO && messageDTOWrapper.uploadStatus == MessageDTOWrapper.UploadStatus.ERROR -> {
                    val uri = message.versions?.mobile?.uri
                    // For example, an ERROR image whose uri points to a deleted local file gives
                    // true and is dropped, while a null versions, mobile or uri gives false and
                    // the message is kept.
                    uri != null && !File(uri).exists()
                }

                message is ImageMessageDTO && messageDTOWrapper.uploadStatus == MessageDTOWrapper.UploadStatus.LOADING -> {
                    val uri = message.versions?.mobile?.uri
                    uri != null && !File(uri).exists()
                }

                message is VideoMessageDTO && messageDTOWrapper.uploadStatus == MessageDTOWrapper.UploadStatus.ERROR -> {
                    val uri = message.versions?.mobile?.uri
                    uri != null && !File(uri).exists()
                }
                message is VideoMessageDTO && messageDTOWrapper.uploadStatus == MessageDTOWrapper.UploadStatus.LOADING -> {
                    val uri = message.versions?.mobile?.uri
                    uri != null && !File(uri).exists()
                }

                else -> false
            }
            // filter keeps elements whose lambda returns true, hence the negation.
            !shouldExclude
        }

        filteredInput.forEach {
            // The batch flag is passed instead of calling toItem, so the preference is not read
            // again for each element.
            output.add(toItemWithFlag(it, fanBlurMedia))
        }
        return output
    }
}
