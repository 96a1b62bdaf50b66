package com.brinorel.feature.mystory.upload.param

/** The story player's name for a highlight item's upload retry. */
internal typealias RetryHighlightUpload = RetryHighlightUploadBO
