/*
 * A card with title, content and footer texts, inflated on construction. When it is built from
 * XML, the three texts come from the OverviewCard styleable attributes. The setters replace any of
 * them afterwards.
 */
package com.brinorel.statistics.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.statistics.R
import kotlinx.android.synthetic.main.component_overview_card.view.*

class OverviewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    init {
        inflate(context, R.layout.component_overview_card, this)

        // When there are no attrs, as in code construction, the texts stay as the layout sets them
        // until a setter runs.
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OverviewCard)
            // getString returns null for an attribute left out, which shows as empty text.
            val title = styledAttributes.getString(R.styleable.OverviewCard_cardTitle)
            val content = styledAttributes.getString(R.styleable.OverviewCard_cardValue)
            val footer = styledAttributes.getString(R.styleable.OverviewCard_cardFooterValue)
            // All three values are read before recycle, because the TypedArray must not be used
            // after it is recycled.
            styledAttributes?.recycle()
            tvTitle.text = title
            tvContent.text = content
            tvFooter.text = footer
        }
    }

    fun setContent(content: String) {
        tvContent.text = content
    }
    fun setFooter(footer : String){
        tvFooter.text = footer
    }
    fun setTitle(title : String){
        tvTitle.text = title
    }
}
