/*
 * Holds separate upload statuses for video, image and note stories; each may be null.
 */
package com.brinorel.feature.profilewithhighlights.highlight

data class StoriesUploadStatus(
    val videoUploadStatus: UploadStatus? = null,
    val imageUploadStatus: UploadStatus? = null,
    val noteUploadStatus: UploadStatus? = null,
)
