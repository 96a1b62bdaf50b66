/*
 * Section kinds, with labels used in validation error messages.
 */
package com.brinorel.media.validation.cache

enum class MediaValidationType(val label: String) {
    STORY("Story"),
    HIGHLIGHT("Highlight"),
    MESSENGER_MEDIA("MessengerMedia"),
    PROFILE_PICTURE("ProfilePicture")
}
