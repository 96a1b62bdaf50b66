/*
 * Turns raw inputs into feature models: it classifies a file as video, audio or image by probing
 * its tracks, and converts a limit DTO into quota flags.
 */
package com.brinorel.feature.massmessage.model

import com.brinorel.feature.massmessage.attachment2.MediaAttachment
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File
import org.openapitools.client.models.AttachmentMediaTypeDTO
import org.openapitools.client.models.MassMessageLimitDTO

class MassMessageMapper(private val mediaUtils: MediaFileInspector) {

    fun mapAttachment(file: File, size: Double): MediaAttachment {
        // Video is checked first, so a file with both tracks becomes VIDEO, and a file with
        // neither becomes IMAGE.
        val attachmentMediaType = when {
            mediaUtils.hasVideoTrack(file) -> AttachmentMediaTypeDTO.VIDEO
            mediaUtils.hasAudioTrack(file) -> AttachmentMediaTypeDTO.AUDIO
            else -> AttachmentMediaTypeDTO.IMAGE
        }

        return MediaAttachment(attachmentMediaType, file, size)
    }

    fun mapLimit(massMessageLimitDTO: MassMessageLimitDTO): MassMessageLimit {
        // With limit 0 and sent 0, both noneAllowed and limitReached are true; a null limit or
        // sent makes the !! below throw.
        val noneAllowed = massMessageLimitDTO.limit == 0
        // The limit counts as reached once the sent count is not below it
        val limitReached = massMessageLimitDTO.limit!! <= massMessageLimitDTO.sent!!

        return MassMessageLimit(noneAllowed, limitReached, massMessageLimitDTO.limit!!)
    }
}
