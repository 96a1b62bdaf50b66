/*
 * Describes a conversion target by its MIME type, which may be null.
 */
package com.brinorel.data.model

data class MultimediaConversionFormat(
    val mimeType: String?,
)
