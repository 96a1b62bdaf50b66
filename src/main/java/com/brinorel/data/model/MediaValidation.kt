/*
 * Groups the separate validation rules for profile pictures, highlights, stories and messenger
 * media.
 */
package com.brinorel.data.model

data class MediaValidation(
    val profilePictureValidation: ProfilePictureValidation,
    val highlightItemValidation: HighlightItemValidation,
    val storyItemValidation: StoryItemValidation,
    val messengerMediaValidation: MessengerMediaValidation,
)
