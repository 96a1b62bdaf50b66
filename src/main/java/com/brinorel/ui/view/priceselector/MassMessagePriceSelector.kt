/*
 * Price selector for mass messages. It changes only the layout and paints the currency icon white,
 * leaving price loading and selection to the base class.
 */
package com.brinorel.ui.view.priceselector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ContextColorUtils
import java.util.HashMap

class MassMessagePriceSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePriceSelector(context, attrs, defStyleAttr) {
    @ColorInt
    override fun getCreditIconColor() = ContextColorUtils.getCompatColor(context, R.color.white)

    override fun getLayoutId(): Int {
        return R.layout.component_mass_message_price_selector
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Uses its own cache, separate from the base class's private map, with the same lookup rules.
     */
    public override fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id] as T

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
