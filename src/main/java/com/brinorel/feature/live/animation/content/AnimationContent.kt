/*
 * Holds what a live event animation shows: a user nick, a media url, an optional preview url and
 * optional custom text. Three subtypes add action or item details.
 */
package com.brinorel.feature.live.animation.content

// Content shown by a live event animation
sealed class AnimationContent (
    val userNick: String,
    val url: String,
    val previewUrl: String?,
    val customText: String? = null,
) {
    /**
     * Custom text is always null here, and price arrives already formatted by the mapper.
     */
    class ActionContent (
        userNick: String,
        url: String,
        previewUrl: String? = null,
        val actionName: String?,
        val price: String?,
    ): AnimationContent(userNick, url, previewUrl, null)

    class SurpriseContent (
        userNick: String,
        url: String,
        previewUrl: String?,
        customText: String?,
    ): AnimationContent(userNick, url, previewUrl, customText)

    class ShopOrderContent (
        userNick: String,
        url: String,
        previewUrl: String?,
        val itemName: String?,
    ): AnimationContent(userNick, url, previewUrl, null)
}
