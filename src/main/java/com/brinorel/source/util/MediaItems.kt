package com.brinorel.source.util

import com.brinorel.config.toMediaItem
import com.brinorel.data.media.entity.MediaItem
import java.io.File
import org.openapitools.client.models.GetUploadTokenRequestDataDTO

/** The media item of [file], of the upload's [type]. */
fun mediaItemOf(file: File, type: GetUploadTokenRequestDataDTO.Type): MediaItem = file.toMediaItem(type)
