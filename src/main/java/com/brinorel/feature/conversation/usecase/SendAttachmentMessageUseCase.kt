/*
 * Saves a local image, video or audio message to a thread through the repository. The message is
 * wrapped with an upload status derived from its send status. mapUploadState picks that status,
 * and the matching mapper builds the message DTO from the request date and a sender made from the
 * session user. The wrapper also carries the message id. All work runs inside
 * Completable.fromAction, so nothing happens until subscription, and any exception becomes the
 * Completable's error.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.MessageDTOWrapper
import com.brinorel.feature.conversation.item.AudioMessageMapper
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.MessageItem.AudioMediaItem.LocalAudioItem
import com.brinorel.feature.conversation.item.MessageItem.ImageMediaItem.LocalImageItem
import com.brinorel.feature.conversation.item.MessageItem.VideoMediaItem.LocalVideoItem
import com.brinorel.feature.conversation.item.ImageMessageMapper
import com.brinorel.feature.conversation.item.VideoMessageMapper
import com.brinorel.feature.conversation.request.ThreadMessageWithDateBO
import io.reactivex.Completable
import org.openapitools.client.models.PartnerDTO

/**
 * Stores a local media message with its upload status in the thread.
 */
class SendAttachmentMessageUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: ConversationRepository,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val conversationImageMapper: ImageMessageMapper,
    private val conversationVideoMapper: VideoMessageMapper,
    private val conversationAudioMapper: AudioMessageMapper
) : UseCase<ThreadMessageWithDateBO>(executor, errorMapper) {

    override fun createCompletable(params: ThreadMessageWithDateBO): Completable =
        Completable.fromAction {
            // Copying params.message into a local val lets the when below smart-cast it to each
            // Local*Item type.
            val message = params.message

            // mapUploadState is evaluated before the when. For an unsupported item it returns
            // ERROR, and then the else branch throws IllegalArgumentException, so nothing is saved
            // and the Completable fails.
            repository.saveLocalMessage(
                params.threadId,
                MessageDTOWrapper(
                    mapUploadState(params.message),
                    when (message) {
                        is LocalImageItem ->
                            conversationImageMapper.toImageMessageDTO(message, params.dateTime, createPartner())
                        is LocalVideoItem ->
                            conversationVideoMapper.toVideoMessageDTO(message, params.dateTime, createPartner())
                        is LocalAudioItem ->
                            conversationAudioMapper.toAudioMessageDTO(message, params.dateTime, createPartner())
                        else -> throw IllegalArgumentException("Not a local media message: $message")
                    }, params.messageId
                )
            )
        }

    /**
     * Builds the sender from the session's user id and name with type PERFORMER and a null fourth
     * argument. A new PartnerDTO is created on every call.
     */
    private fun createPartner() = PartnerDTO(
        sessionPersistenceHelper.getUserId(),
        sessionPersistenceHelper.getUserName(),
        PartnerDTO.Type.PERFORMER,
        null
    )

    /**
     * Items of any other type map to ERROR (the save above refuses them).
     */
    private fun mapUploadState(message: ConversationItem): MessageDTOWrapper.UploadStatus {
        // Each branch reads the status of its own item type. These type checks match those in
        // createCompletable, so every supported item gets a real status.
        return when (message) {
            is LocalImageItem -> mapUploadPhase(message.status)
            is LocalVideoItem -> mapUploadPhase(message.status)
            is LocalAudioItem -> mapUploadPhase(message.status)
            else -> MessageDTOWrapper.UploadStatus.ERROR
        }
    }

    /**
     * The when covers every SendStatus value with no else, so a new SendStatus value will not
     * compile here until it is mapped. For example, a video with status SENDING is saved as
     * LOADING.
     */
    private fun mapUploadPhase(sendStatus: ConversationItem.SendStatus): MessageDTOWrapper.UploadStatus {
        return when (sendStatus) {
            ConversationItem.SendStatus.SENDING -> MessageDTOWrapper.UploadStatus.LOADING
            ConversationItem.SendStatus.ERROR -> MessageDTOWrapper.UploadStatus.ERROR
            ConversationItem.SendStatus.UPLOADED -> MessageDTOWrapper.UploadStatus.SUCCESS
        }
    }
}
