/*
 * RecyclerView-based chat list for video calls. It appends messages through its adapter and keeps
 * following the newest one only while the user is already at the bottom. It draws fading edges
 * over its content, and the bottom edge only while the last message is off screen.
 */
package com.brinorel.ui.view.videocallchat

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.modelcenter.R
import com.brinorel.ui.metrics.DimensionUtils
import com.brinorel.ui.view.MainView
import com.brinorel.ui.view.videocallchat.adapter.ChatAdapter

class VideoCallChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MainView(context, attrs, defStyleAttr) {

    private val chatAdapter by lazy {
        ChatAdapter()
    }
    /**
     * Converted once at construction and returned by getFadingEdgeHeightInPx.
     */
    private val fadingEdgeHeightPx = DimensionUtils.toPixels(
        context.resources.getDimension(R.dimen.video_call_chat_fading_edge_height),
        context
    )

    init {
        adapter = chatAdapter
    }

    fun addMessage(message: VideoCallChatItemVM) {
        chatAdapter.addItem(message)
        // Index of the previously last item. With 6 items after the add it is 4. On the first
        // message it is -1, which matches the no-position value an empty list reports, so the list
        // scrolls to 0.
        val positionOneToEnd = chatAdapter.itemCount - 2
        val layoutManager = (layoutManager as LinearLayoutManager)
        // follow the newest message only if the list was already at its end
        if (positionOneToEnd == layoutManager.findLastVisibleItemPosition()) {
            scrollToPosition(
                chatAdapter.itemCount - 1
            )
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw into an offscreen layer, so the paint rectangles act on that layer before
        // restore composites it.
        canvas.saveLayer(null, null)
        super.dispatchDraw(canvas)
        // draw fading edges
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shaderTopPaint)
        // For example, with 10 items and item 7 last visible the bottom fade is drawn; with item 9
        // visible it is not.
        if ((layoutManager as LinearLayoutManager).findLastVisibleItemPosition() != chatAdapter.itemCount - 1) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shaderBottomPaint)
        }
        canvas.restore()
    }

    override fun getFadingEdgeHeightInPx() = fadingEdgeHeightPx
}
