/*
 * Identifies which highlight and story item a highlight upload retry targets.
 */
package com.brinorel.feature.mystory.upload.param

internal data class RetryHighlightUploadBO(
    val highlightId: Int,
    val storyItemId: Int
)
