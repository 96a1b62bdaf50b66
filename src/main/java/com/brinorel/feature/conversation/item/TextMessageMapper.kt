/*
 * Maps a text message to either a normal or a failed-sending text item, depending on upload
 * status.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.config.MediaUtils.isPerformer
import com.brinorel.data.model.MessageDTOWrapper
import org.openapitools.client.models.TextMessageDTO

class TextMessageMapper {

    fun toItem(
        input: TextMessageDTO,
        uploadStatus: MessageDTOWrapper.UploadStatus,
    ): MessageItem.TextItem {
        // Only ERROR yields the sending item, and that item carries no outgoing flag. Any other
        // status gives a normal item whose outgoing value comes from isPerformer on the sender.
        // body, id and createdAt are required in both branches, and sender only in the second.
        return if (uploadStatus == MessageDTOWrapper.UploadStatus.ERROR) {
            MessageItem.TextItem.SendingTextItem(
                text = input.body!!,
                status = MessageItem.TextItem.SendingTextItem.TextStatus.ERROR,
                position = input.id!!,
                dateTime = input.createdAt!!,
            )
        } else {
            MessageItem.TextItem(
                text = input.body!!,
                outgoing = isPerformer(input.sender!!),
                position = input.id!!,
                dateTime = input.createdAt!!
            )
        }
    }
}
