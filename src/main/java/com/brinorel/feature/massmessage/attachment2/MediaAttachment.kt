/*
 * Holds a media file together with its detected attachment type and size.
 */
package com.brinorel.feature.massmessage.attachment2

import java.io.File
import org.openapitools.client.models.AttachmentMediaTypeDTO

class MediaAttachment(
    val mediaType: AttachmentMediaTypeDTO,
    val file: File,
    val size: Double
)
