/*
 * Carries what a new content post needs: a comment, a price, the media file and its upload type,
 * which defaults to image.
 */
package com.brinorel.feature.mycontent.post.request

import org.openapitools.client.models.GetUploadTokenRequestDataDTO
import java.io.File

data class PostMyContentRequestBO(
    val comment: String,
    val price: Float,
    val mediaType: GetUploadTokenRequestDataDTO.Type = GetUploadTokenRequestDataDTO.Type.IMAGE,
    val mediaFile: File
)
