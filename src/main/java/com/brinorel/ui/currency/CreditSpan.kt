package com.brinorel.ui.currency

import android.content.Context
import android.graphics.drawable.Drawable
import com.brinorel.ui.DrawableIds
import com.brinorel.ui.helpers.AvatarLoader

/**
 * ImageSpan to denote a currency. This span can be applied to any string/Spannable
 * for conveying icon along with value. The icon is tinted with [tint].
 */

class CreditSpan(context: Context, size: Int, private val tint: Int?)
    : CurrencySpan(context, DrawableIds.ic_credit, size) {

    /**
     * Tinting is applied on top of the sized drawable from the parent, so the bounds set there are
     * kept.
     */
    override fun getDrawable(): Drawable = super.getDrawable().let { AvatarLoader.tintDrawable(it, tint) }
}
