package com.brinorel.ui.view.rotation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Picks a row of a horizontal list: the list scrolls to it and [listener] gets the row's view. A
 * row that is not laid out yet is reported once it is attached.
 */
class ChildAttachHelper(private val listener: ListView) : RecyclerView.OnChildAttachStateChangeListener {

    private var recyclerView: RecyclerView? = null
    private var pendingPosition = RecyclerView.NO_POSITION

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnChildAttachStateChangeListener(this)
        this.recyclerView = recyclerView
        recyclerView.addOnChildAttachStateChangeListener(this)
    }

    fun bind(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)

    fun selectPosition(position: Int, smooth: Boolean) {
        val list = recyclerView ?: return
        if (smooth) list.smoothScrollToPosition(position) else list.scrollToPosition(position)
        val row = list.findViewHolderForAdapterPosition(position)?.itemView
        pendingPosition = if (row == null) position else RecyclerView.NO_POSITION
        row?.let(listener::onChildClick)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (pendingPosition != RecyclerView.NO_POSITION && recyclerView?.getChildAdapterPosition(view) == pendingPosition) {
            pendingPosition = RecyclerView.NO_POSITION
            listener.onChildClick(view)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) = Unit
}
