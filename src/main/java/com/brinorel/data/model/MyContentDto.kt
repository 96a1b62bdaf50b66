/*
 * Holds one content item for display, with its author avatar and name, image, status, like count
 * and creation date.
 */
package com.brinorel.data.model

import java.util.Date

data class MyContentDto(
    val id: Int,
    val avatarUrl: String,
    val userName: String,
    val imageUrl: String,
    val status: Status,
    val likeCount: Int,
    val description: String,
    val dateOfCreation: Date
)
