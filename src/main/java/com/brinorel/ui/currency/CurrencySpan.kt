package com.brinorel.ui.currency

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * ImageSpan to denote a currency. This span can be applied to any string/Spannable
 * for conveying icon along with value
 */

open class CurrencySpan(context: Context, resourceId: Int, /*size of the span*/
                        private val size: Int) : ImageSpan(context, resourceId, ALIGN_BASELINE) {

    /**
     * @return the string with this span applied.
     */

    fun toSpannable(): SpannableString {
        // The placeholder text only gives the span characters to cover; it is never shown, since
        // the image replaces the whole range.
        val spannableString = SpannableString("{currency}")
        spannableString.setSpan(this, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Bounds are forced to size x size on every call, so the icon is always square whatever the
     * resource's intrinsic size.
     */
    override fun getDrawable(): Drawable {
        return super.getDrawable().apply {
            setBounds(0, 0, size, size)
        }
    }
}
