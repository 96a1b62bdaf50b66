/*
 * Carries an upload progress percentage for one file as a value.
 */
package com.brinorel.config

import java.io.File

data class MediaUploadProgress(
    val percentage: Float,
    val file: File,
)
