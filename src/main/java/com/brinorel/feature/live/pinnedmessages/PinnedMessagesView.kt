/*
 * Injected in init, the view hands itself to the presenter on attach, with the lifecycle given by
 * bindLifecycle, and destroys the presenter on detach. Its rows come from showPinnedMessages,
 * which rebuilds all of them on each call. Each row is a horizontal LinearLayout whose child 0 is
 * the text and child 1 the unpin icon, a layout that setReadOnly depends on. The readOnly flag is
 * kept so that rows built later start with the matching icon visibility.
 */
package com.brinorel.feature.live.pinnedmessages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.setVisible
import javax.inject.Inject

/**
 * The messages pinned over the live chat, one row each with its unpin control; read-only (no unpin)
 * while the chat is closed.
 */
open class PinnedMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PinnedMessagesContract.View {

    @Inject
    lateinit var presenter: PinnedMessagesContract.Presenter

    private var readOnly = false

    private var lifecycle: Lifecycle? = null

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        App.getComponent().inject(this)
        addView(rows)
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        isEnabled = !readOnly
        // Only rows already shown are updated here; index 1 reaches each row's unpin icon, so the
        // row layout must keep the icon second.
        for (i in 0 until rows.childCount) {
            (rows.getChildAt(i) as LinearLayout).getChildAt(1).setVisible(!readOnly)
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    override fun showPinnedMessages(messages: List<LiveEventNotificationDto.Payload>) {
        // Old rows are dropped, so each call shows exactly the list given, and an empty list
        // leaves no rows.
        rows.removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.size_8pt)
        messages.forEach { message ->
            val row = LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setBackgroundColor(ContextCompat.getColor(context, R.color.black_63))
                setPadding(padding, padding, padding, padding)
            }
            row.addView(TextView(context).apply {
                text = "${message.userNick}: ${message.body}"
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(ImageView(context).apply {
                setImageResource(R.drawable.ic_close_cross)
                setVisible(!readOnly)
                // For a message without an id, a tap on the icon does nothing.
                setOnClickListener { message.id?.let(presenter::onUnpinClick) }
            })
            rows.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing lifecycle is only logged; attach still runs, with null.
        if (lifecycle == null) {
            AppLogger.error("PinnedMessagesView", IllegalStateException("bindLifecycle must be called before the view is attached"))
        }
        presenter.attach(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }
}
