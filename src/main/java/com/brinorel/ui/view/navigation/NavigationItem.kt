/*
 * Builds a settings-style row by inflating a shared layout into this ConstraintLayout, then
 * filling a title, optional section header and optional hint from XML attributes. Construction
 * runs in a fixed order: inflate, then let the subclass fill the custom container through
 * setCustomView, then read attributes through setViews. Subclasses override both hooks, and their
 * overrides run during this superclass's init, before the subclass's own property initializers.
 * Any field a hook assigns must therefore have no initializer (for example lateinit), or the
 * initializer would overwrite it.
 */
package com.brinorel.ui.view.navigation

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brinorel.ui.ColorIds
import com.brinorel.ui.LayoutIds
import com.brinorel.ui.StyleableIds
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import kotlinx.android.synthetic.main.component_navigation_item.view.*

open class NavigationItem @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    protected val attrs: AttributeSet? = attributeSet

    init {
        initialize(attrs)
    }

    private fun initialize(attrs: AttributeSet?) {
        inflate(context, LayoutIds.component_navigation_item, this)

        // This must come before setAttributes so that an overriding setViews can already use the
        // views its setCustomView created.
        setCustomView(clCustomContainer)

        // With no attributes, the title and the optional rows are left exactly as inflated.
        attrs?.let {
            setAttributes(it)
        }
    }

    private fun setAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NavigationItem)
        // The finally block recycles the TypedArray even if a resource lookup throws.
        try {
            setViews(typedArray)
        } finally {
            typedArray.recycle()
        }
    }

    // The default hides the container, so a plain item shows no trailing widget.
    protected open fun setCustomView(clCustomContainer: ConstraintLayout) {
        clCustomContainer.hide()
    }

    // Setters
    fun setHint(text: CharSequence) {
        tvHint.text = text
    }

    // Open setters
    open fun setViews(typedArray: TypedArray) {
        tvTitle.text = context.getString(
                typedArray.getResourceId(
                        StyleableIds.NavigationItem_tv_title, 0
                )
        )
        tvTitle.setTextColor(
                ContextCompat.getColor(
                        context,
                        typedArray.getResourceId(
                                StyleableIds.NavigationItem_content_color, ColorIds.okinawa_black
                        )
                )
        )

        // A resource id of 0 means the attribute is absent, so the header is hidden rather than
        // left empty.
        val sectionHeader = typedArray.getResourceId(StyleableIds.NavigationItem_tv_section_header, 0)
        if (sectionHeader != 0) {
            tvSectionHeader.show()
            tvSectionHeader.text = context.getString(sectionHeader)
        } else {
            tvSectionHeader.hide()
        }

        val hint = typedArray.getResourceId(StyleableIds.NavigationItem_tv_hint, 0)
        if (hint != 0) {
            tvHint.show()
            tvHint.text = context.getString(hint)
        } else {
            tvHint.hide()
        }
    }
}
