/*
 * Turns live event payloads into animation content. Each function reads one entry from the
 * payload's data list and returns null when no entry qualifies. Shop order image paths are
 * appended to the configured base url.
 */
package com.brinorel.feature.live.animation.content

import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.session.AppConfigHelper
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.format.CreditFormatter

class AnimationMapper (
    private val appConfigHelper: AppConfigHelper,
) {
    fun mapStartAction (input: LiveEventFuncDto.StartActionRequest): AnimationContent.ActionContent? {
        // Only the first entry is used. The url is left empty and no preview is set, and price
        // stays null when the payload has none.
        return input.data.firstOrNull()?.let {
            AnimationContent.ActionContent(
                it.memberId,
                "",
                null,
                it.name,
                it.price?.let { price -> CreditFormatter.format(price) }
            )
        }
    }

    fun mapShopOrders (input: LiveEventFuncDto.ShopOrdersPlaced): AnimationContent.ShopOrderContent? {
        // Url and preview get the same string: base url plus the first image of the first item.
        // The first item name is cleaned, then shortened with arguments 15 and 4.
        return input.data.firstOrNull()?.let {
            AnimationContent.ShopOrderContent(
                it.userName,
                appConfigHelper.baseUrl() + it.items.first().images.first().url,
                appConfigHelper.baseUrl() + it.items.first().images.first().url,
                TextFormatter.shorten(TextFormatter.clean(it.itemNames[0]), 15, 4)
            )
        }
    }

    fun mapSurprise (input: LiveEventFuncDto.StartSurprise): AnimationContent.SurpriseContent? {
        // Takes the first entry that has a surprise type, so the !! below cannot fail. The url is
        // the first png preview, matched case-insensitively; the preview slot gets the first json
        // animation url, or null.
        return input.data.find { it.surpriseType != null }?.let {
            val surpriseType = it.surpriseType!!
            AnimationContent.SurpriseContent(
                it.memberid,
                surpriseType.previews.first{preview -> preview.fileType.equals("png", ignoreCase = true)}.url,
                surpriseType.animations.find {animation -> animation.fileType.equals("json", ignoreCase = true) }?.url,
                it.customText
            )
        }
    }
}
