/*
 * Shows a title and a collapsible message with an underlined toggle label beneath. Clicking the
 * label only runs onExpandClicked and expands nothing itself. setExpanded is what expands or
 * collapses the message and switches the label between the show-more and show-less strings.
 * Children are found through getChildView, which caches lookups by id.
 */
package com.brinorel.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import at.blogc.android.views.ExpandableTextView
import com.brinorel.ui.ExpandableIds
import com.brinorel.ui.LayoutIds
import com.brinorel.ui.StringIds

class ExpandableMessageView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op, so a click before a handler is assigned does nothing.
     */
    var onExpandClicked: () -> Unit = {}

    init {
        // The layout must be inflated before the following lookups, which would otherwise find
        // nothing and fail at their casts.
        inflate(context, LayoutIds.component_expandable_message, this)
        (getChildView(ExpandableIds.tvExpand) as TextView).paint.isUnderlineText = true
        (getChildView(ExpandableIds.tvExpand) as TextView).setOnClickListener {
            onExpandClicked()
        }
    }

    /**
     * The duration is set before expand or collapse so it applies to this change; passing false
     * for shouldAnimate gives 0 ms, so the change appears at once.
     */
    fun setExpanded(shouldExpand: Boolean, shouldAnimate: Boolean) {
        (getChildView(ExpandableIds.tvFailedMessage) as ExpandableTextView)
                .setAnimationDuration(if (shouldAnimate) 200L else 0L)
        if (shouldExpand) {
            (getChildView(ExpandableIds.tvFailedMessage) as ExpandableTextView).expand()
            (getChildView(ExpandableIds.tvExpand) as TextView).text = context
                    .getString(StringIds.story_status_rejected_show_less)
        } else {
            (getChildView(ExpandableIds.tvFailedMessage) as ExpandableTextView).collapse()
            (getChildView(ExpandableIds.tvExpand) as TextView).text = context
                    .getString(StringIds.story_status_rejected_show_more)
        }
    }

    fun isTextExpanded(): Boolean {
        return (getChildView(ExpandableIds.tvFailedMessage) as ExpandableTextView).isExpanded
    }

    fun setTitleAndMessage(title: String, message: String) {
        (getChildView(ExpandableIds.tvFailedTitle) as TextView).text = title
        (getChildView(ExpandableIds.tvFailedMessage) as TextView).text = message
        // Runs after the text is set because Linkify scans the current text; ALL turns web
        // addresses, email addresses and phone numbers into links.
        Linkify.addLinks(getChildView(ExpandableIds.tvFailedMessage) as ExpandableTextView,
                Linkify.ALL)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Created lazily. A null cached value counts as a miss, so ids not found are searched again on
     * every call.
     */
    fun getChildView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view = viewCache?.getOrElse(resId, { null })

        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }

        return view
    }
}
