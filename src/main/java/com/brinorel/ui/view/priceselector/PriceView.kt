/*
 * A container that holds a selected price and an outlined flag; setting the flag swaps its first
 * child's background between the selected-price drawable and a gray-bordered one.
 */
package com.brinorel.ui.view.priceselector

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brinorel.App
import com.brinorel.modelcenter.R

class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only stored; changing it does not update the view.
     */
    var selectedPrice = 0.0
    var outlined = false
        set(value) {
            val background = if (value) {
                R.drawable.price_selected_background
            } else {
                R.drawable.bg_cornered_gray_border
            }

            // Requires at least one child to be present when the flag is set.
            getChildAt(0).background = ContextCompat.getDrawable(context, background)
            field = value
        }

    init {
        App.AppComponentProvider.getComponent().inject(this)
    }
}
