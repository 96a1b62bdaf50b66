/*
 * Navigation row that puts a TextView in the custom container and fills it from the text
 * attribute. The text view also takes its colour from content_color, which defaults to light gray
 * here but to black for the title.
 */
package com.brinorel.ui.view.navigation

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brinorel.ui.ColorIds
import com.brinorel.ui.StyleIds
import com.brinorel.ui.StyleableIds
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show

class TextNavigationItem(
        context: Context,
        attrs: AttributeSet
) : NavigationItem(context, attrs) {

    /**
     * Assigned by setCustomView during the superclass constructor; it has no initializer, so that
     * assignment is kept.
     */
    lateinit var tvText: TextView

    val textColor: Int
        get() = tvText.currentTextColor

    override fun setCustomView(clCustomContainer: ConstraintLayout) {
        tvText = TextView(context, null, 0, StyleIds.Font)
        clCustomContainer.addView(tvText)
    }

    /**
     * Showing the view here undoes the hide applied when no text attribute was given.
     */
    fun setText(text: CharSequence?) {
        tvText.show()
        tvText.text = text
    }

    override fun setViews(typedArray: TypedArray) {
        // Super runs first and fills the title, header and hint before the trailing text is set.
        super.setViews(typedArray)

        tvText.setTextColor(
                ContextCompat.getColor(
                        context,
                        typedArray.getResourceId(
                                StyleableIds.NavigationItem_content_color, ColorIds.color_light_gray
                        )
                )
        )

        val text = typedArray.getResourceId(StyleableIds.NavigationItem_tv_text, 0)
        if (text != 0) {
            setText(context.getString(text))
        } else {
            tvText.hide()
        }
    }
}
