/*
 * Holds the limits for profile pictures; null when none are given.
 */
package com.brinorel.data.model

data class ProfilePictureValidation(
    val pictureValidation: PictureValidation?
)
