/*
 * Renders one message thread row and sends taps back through the callback. bind fills in the
 * avatar, name, last message, time, streak badge and info icon. It picks an accent color for
 * unread threads and grey otherwise, then applies that color to the message text, the time and the
 * tinted icon. Every optional part is shown or hidden explicitly on each bind, so a recycled row
 * does not keep an earlier thread's state. Click listeners are attached last; placeholders get no
 * tap action but still get a long-press action.
 */
package com.brinorel.threads.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.model.threads.PlaceholderViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.datePattern
import com.brinorel.ui.helpers.hide
import com.brinorel.audio.isToday
import com.brinorel.ui.helpers.load
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.component_thread_list_item.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ThreadListViewHolder(
        parentView: ViewGroup,
        private val featureConfigHelper: RemoteConfigManager,
        private val appInformation: AppInformation,
        private val callback: (ThreadListAction) -> Unit
) : BaseViewHolder(parentView, R.layout.component_thread_list_item), LayoutContainer {

    private val todayFormat = SimpleDateFormat("HH:mm", Locale.US)
    private val dateFormat = SimpleDateFormat(datePattern(), Locale.US)

    private fun formatMessageTime(messageTime: Calendar): String = if (messageTime.isToday()) {
        todayFormat.format(messageTime.time)
    } else {
        dateFormat.format(messageTime.time)
    }

    private fun bindClickListeners(
            view: View,
            threadViewModel: ThreadViewModel
    ) {
        // A placeholder row clears the click listener, so a reused view drops the handler left by
        // an earlier item.
        if (threadViewModel is PlaceholderViewModel) {
            view.setOnClickListener(null)
        } else {
            view.setOnClickListener { callback(ThreadListAction.ClickAction(threadViewModel)) }
        }
        // Returning true consumes the long press, so a normal click does not also fire after it.
        view.setOnLongClickListener {
            callback(ThreadListAction.LongPressAction(threadViewModel))
            true
        }
    }

    fun bind(viewModel: ThreadViewModel) {
        val target = ivUserImage
        val isProduction = appInformation.isProduction()
        target.load(
            isProduction = isProduction,
            seed = viewModel.userName.orEmpty(),
            loyalty = viewModel.loyalty?.level
        )

        // The badge needs the item flag to be exactly true (null counts as false) and the remote
        // referral switch to be on.
        ivUserBadge.visibility =
                if (viewModel.badgeVisible == true && featureConfigHelper.isMemberReferralEnabled()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        tvUserName.run {
            text = viewModel.userName
            // The name color is the same fixed color on every bind, whatever the read state.
            setTextColor(ContextCompat.getColor(itemView.context, R.color.okinawa_black))
        }

        // For example, isUnread true gives colorAccent, while false or null gives text_color_grey.
        val textColor = ContextCompat.getColor(
                itemView.context,
                if (viewModel.isUnread == true) R.color.colorAccent else R.color.text_color_grey
        )
        tvLastMessage.run {
            text = viewModel.lastMessage
        }
        tvMessageTime.run {
            setVisible(viewModel.isTimeVisible == true)
            // The text is set even when the view is hidden; a null time empties it.
            text = viewModel.messageTime?.let { formatMessageTime(it) } ?: ""
        }

        // Streak badge
        val streakText = viewModel.streak
        if (streakText != null) {
            etvStreak.run {
                text = streakText
                show()
            }
        } else {
            etvStreak.hide()
        }

        // Thread info icon
        val infoIconRes = viewModel.infoIconRes
        if (infoIconRes != null) {
            ivThreadInfoIcon.run {
                show()
                // The icon drawable is tinted with the same read-state color as the message text
                // before it is set.
                val tint = ContextCompat.getDrawable(itemView.context, infoIconRes)
                tint?.setTint(textColor)
                setImageDrawable(tint)
            }
        } else {
            ivThreadInfoIcon.hide()
        }

        tvLastMessage.setTextColor(textColor)
        tvMessageTime.setTextColor(textColor)

        // The listeners go on itemView, so the whole row is the tap and long-press target.
        bindClickListeners(itemView, viewModel)
    }
}
