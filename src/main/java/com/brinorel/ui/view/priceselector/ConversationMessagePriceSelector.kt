/*
 * Price selector for a single conversation message that can also be dragged. It supplies its own
 * layout and attaches a DragTouchListener to the drag decorator frame. That listener moves this
 * whole view and, when collapsed, leaves the touch-height dimension showing.
 */
package com.brinorel.ui.view.priceselector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.brinorel.ViewIds
import com.brinorel.modelcenter.R
import java.util.HashMap

class ConversationMessagePriceSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePriceSelector(context, attrs, defStyleAttr) {

    init {
        // getDimension returns pixels, which the listener subtracts directly from the view's
        // height.
        val collapsedOffset = context.resources.getDimension(R.dimen.price_decorator_touch_height)
        findViewCached<FrameLayout>(ViewIds.flDragDecorator).setOnTouchListener(
            DragTouchListener(
                this,
                collapsedOffset
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.component_message_price_selector
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Uses its own cache, separate from the base class's private map, with the same lookup rules.
     */
    override fun <T : View?> findViewCached(id: Int): T {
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
