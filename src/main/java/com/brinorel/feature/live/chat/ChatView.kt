/*
 * A chat message list that injects its own presenter and connector, attaches the presenter when
 * added to a window, and drives auto scroll from gestures and scroll position. Vertical drags of
 * 100px and reaching the bottom call the presenter to pause or resume. A scroll-state indicator
 * appears when the adapter reports a scroll while the list is not at the bottom, and hides again
 * once the bottom is reached. dispatchDraw fades whichever edges have messages beyond them, using
 * gradients rebuilt in onSizeChanged.
 */
package com.brinorel.feature.live.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.common.base.ErrorInfo
import com.brinorel.session.UserPreferences
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import javax.inject.Inject

class ChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChatContractView,
    LifecycleOwner {

    /**
     * Lazy, so init can attach it. Its callback sends item selections to the connector and passes
     * scroll reports to the indicator logic.
     */
    val chatAdapter: ChatAdapter by lazy {
        ChatAdapter(::onChatViewClicked)
    }

    private val layoutManager by lazy { LinearLayoutManager(context) }

    @Inject
    lateinit var presenter: ChatContract.Presenter

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    @Inject
    lateinit var sharedPreferencesHelper: UserPreferences

    /**
     * DST_IN keeps the existing pixels in proportion to this paint's alpha, so drawing the
     * gradient over the saved layer fades the content beneath it.
     */
    private val topFadePaint =
        Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    private val bottomFadePaint =
        Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    private val fadingEdgeHeight =
        context.resources.getDimension(R.dimen.live_chat_fading_edge_height)
    /**
     * True once a drag has paused or resumed auto scroll, so one gesture triggers at most one of
     * them. It also blocks the scroll listener's resume. It is cleared on UP and CANCEL.
     */
    private var scrollTriggered: Boolean = false
    /**
     * Y of the first MOVE in the current gesture. 0 means not yet recorded.
     */
    private var touchStartY: Int = 0
    private var lifecycleRegistry = LifecycleRegistry(this)

    init {
        // Injects the presenter, connector and preferences before the listeners below can call
        // them.
        App.appComponentProvider.component().inject(this)
        inflate(context, R.layout.component_chat_view, this)
        isClickable = true
        findViewById<RecyclerView>(ViewIds.rvChat).adapter = chatAdapter
        findViewById<RecyclerView>(ViewIds.rvChat).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvChat).itemAnimator = null
        findViewById<RecyclerView>(ViewIds.rvChat).addItemDecoration(
            FadingEdgeDecoration(fadingEdgeHeight.toInt())
        )
        findViewById<RecyclerView>(ViewIds.rvChat).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reaching the bottom by a user scroll resumes auto scroll. Scrolls flagged as
                // programmatic, and drags that already triggered, are ignored.
                if (isAtBottom() && !onProgrammaticallyScrolled && !scrollTriggered) {
                    presenter.resumeAutoScroll()
                }
                if (findViewById<ImageView>(ViewIds.ivScrollStateIndicator).visibility == View.VISIBLE) {
                    if (isAtBottom()) {
                        findViewById<ImageView>(ViewIds.ivScrollStateIndicator).visibility =
                            View.GONE
                    }
                }
            }
        })
        findViewById<ImageView>(ViewIds.ivScrollStateIndicator).visibility = View.GONE
        findViewById<ImageView>(ViewIds.ivScrollStateIndicator).setOnClickListener {
            scrollToLatest(programmatic = false)
        }
        findViewById<RecyclerView>(ViewIds.rvChat).setOnTouchListener { _, event ->
            handleTouch(event)
            // Returning false leaves the RecyclerView to handle the touch itself as well.
            false
        }
        // When the view shrinks, scroll by the lost height so the visible messages stay in place
        addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            val previousHeight = oldBottom - bottom
            if (previousHeight > 0) {
                // Marked as programmatic so that onScrolled does not take the resulting scroll as
                // the user reaching the bottom.
                onProgrammaticallyScrolled = true
                findViewById<RecyclerView>(ViewIds.rvChat).scrollBy(0, previousHeight)
            }
        }
    }

    private fun isAtBottom(): Boolean {
        // With 10 items, the list is at the bottom when position 9 is last visible. With an empty
        // adapter, -1 matches NO_POSITION (-1), so an empty list counts as at the bottom.
        return chatAdapter.itemCount - 1 == layoutManager.findLastVisibleItemPosition()
    }

    private fun onChatViewClicked(action: ChatAdapter.Action) {
        when (action) {
            is ChatAdapter.Action.ItemSelected -> liveStreamingConnector.send(LiveStreamingEvent.ChatItemSelected(action.item))
            is ChatAdapter.Action.Scrolled -> {
                // First snaps to the end when only the last item is off screen, then shows the
                // indicator if the list is still not at the bottom.
                scrollToBottomIfNear()
                if (findViewById<ImageView>(ViewIds.ivScrollStateIndicator).visibility != View.VISIBLE) {
                    if (!isAtBottom()) {
                        findViewById<ImageView>(ViewIds.ivScrollStateIndicator).visibility =
                            View.VISIBLE
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * True for scrolls the code starts itself, so the scroll listener does not resume auto scroll
     * for them. The presenter also sets it from ProgramaticScroll events.
     */
    override var onProgrammaticallyScrolled: Boolean = false
    /**
     * Set by any MOVE, so that UP reports a touch outside only for a tap.
     */
    private var hasMoved: Boolean = false

    override fun onError(error: ErrorInfo) {
    }

    override fun getThemedContext(): Context {
        return ViewUtils.getActivity(context) ?: context
    }

    override fun scrollToLatest(programmatic: Boolean) {
        // The indicator click passes false, so landing at the bottom can still resume auto scroll.
        onProgrammaticallyScrolled = programmatic
        findViewById<RecyclerView>(ViewIds.rvChat).scrollToPosition(chatAdapter.itemCount - 1)
    }

    private fun scrollToBottomIfNear() {
        // Near means the second-to-last item is the last one visible. With 10 items, position 8
        // visible jumps to 9.
        if (chatAdapter.itemCount - 2 == layoutManager.findLastVisibleItemPosition()) {
            scrollToLatest(programmatic = true)
        }
    }

    fun addItem(item: ChatMessage) {
        // Stamps the current text-size preference onto the message as its priority before adding
        // it.
        item.priority = sharedPreferencesHelper.liveChatTextSize2
        chatAdapter.add(item)
    }

    // A vertical drag of 100px pauses (downwards) or resumes (upwards, at the bottom) auto scrolling
    private fun handleTouch(event: MotionEvent?) {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                hasMoved = true
                // The start point comes from the first MOVE, not from DOWN.
                if (touchStartY == 0) {
                    touchStartY = event.y.toInt()
                }

                // Screen y grows downward. Starting at y 300, reaching 400 pauses. Reaching 200
                // resumes, but only when the list is already at the bottom.
                if (!scrollTriggered && event.y.toInt() >= touchStartY + 100) {
                    onProgrammaticallyScrolled = false
                    scrollTriggered = true
                    presenter.pauseAutoScroll()
                }

                if (!scrollTriggered && event.y.toInt() <= touchStartY - 100) {
                    if (isAtBottom()) {
                        onProgrammaticallyScrolled = false
                        scrollTriggered = true
                        presenter.resumeAutoScroll()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                scrollTriggered = false
                val view = findViewById<RecyclerView>(ViewIds.rvChat)
                    .findChildViewUnder(event.x, event.y)
                // A tap that ends over no message reports a touch outside. Any MOVE in the gesture
                // suppresses it.
                if (view == null && !hasMoved) {
                    presenter.onTouchOutside()
                }
                hasMoved = false
                touchStartY = 0
            }
            // CANCEL clears touchStartY too, so the next gesture measures from its own starting
            // point.
            MotionEvent.ACTION_CANCEL -> {
                scrollTriggered = false
                hasMoved = false
                touchStartY = 0
            }
        }
    }

    // Fades out the top and bottom edges while more messages lie beyond them
    override fun dispatchDraw(canvas: Canvas) {
        // Draws the children into an offscreen layer, so the DST_IN rectangles fade only this
        // view's content until restore composites it.
        canvas.saveLayer(null, null)
        super.dispatchDraw(canvas)

        if (layoutManager.findFirstVisibleItemPosition() != 0) {
            // The rect covers the whole view, but CLAMP keeps the paint opaque black below the
            // gradient, so only the top band fades.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), topFadePaint)
        }

        if (layoutManager.findLastVisibleItemPosition() != chatAdapter.itemCount - 1) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bottomFadePaint)
        }

        canvas.restore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
        // Marks the lifecycle CREATED and hands the presenter this view and its registry on each
        // attach.
        presenter.attach(this, lifecycleRegistry)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The gradients depend on height, so they are rebuilt on every size change. Example: with
        // height 1000 and edge 48, the bottom fade runs from y 952 to 1000.
        topFadePaint.shader = LinearGradient(
            0f, fadingEdgeHeight,
            0f, 0f,
            Color.BLACK, Color.TRANSPARENT,
            Shader.TileMode.CLAMP
        )
        bottomFadePaint.shader = LinearGradient(
            0f, height - fadingEdgeHeight,
            0f, height.toFloat(),
            Color.BLACK, Color.TRANSPARENT,
            Shader.TileMode.CLAMP
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches delivered to this view itself go through the same gesture tracking as the list's
        // listener.
        handleTouch(event)
        return super.onTouchEvent(event)
    }

    override fun getLifecycle(): LifecycleRegistry {
        // Backs LifecycleOwner with the registry that attach and detach drive.
        return lifecycleRegistry
    }
}
