/*
 * Binds a recommended thread to its row: avatar, name, description and update time. A tap reports
 * RecommendedClickAction carrying the whole view model. Times from today show as hours and
 * minutes, while older ones use the app's date pattern. Each holder creates its own pair of
 * formatters.
 */
package com.brinorel.threads.ui

import android.view.ViewGroup
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.config.AppInformation
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.datePattern
import com.brinorel.audio.isToday
import com.brinorel.ui.helpers.load
import com.brinorel.audio.toCalendar
import kotlinx.android.synthetic.main.component_thread_recommended.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RecommendedThreadViewHolder(
        parentView: ViewGroup,
        private val appInformation: AppInformation,
        private val callback: (ThreadListAction) -> Unit
) : BaseViewHolder(parentView, R.layout.component_thread_recommended) {

    /**
     * Both formatters use Locale.US, so output does not follow the device locale.
     */
    private val todayFormat = SimpleDateFormat("HH:mm", Locale.US)
    private val dateFormat = SimpleDateFormat(datePattern(), Locale.US)

    /**
     * For example, a message at 14:05 today renders "14:05", while one from yesterday goes through
     * dateFormat.
     */
    private fun formatMessageTime(messageTime: Calendar): String = if (messageTime.isToday()) {
        todayFormat.format(messageTime.time)
    } else {
        dateFormat.format(messageTime.time)
    }

    fun bind(viewModel: RecommendedViewModel) {
        val target = ivUserImage
        val isProduction = appInformation.isProduction()
        // A null user name becomes an empty seed, and a missing loyalty passes a null level.
        target.load(
            isProduction = isProduction,
            seed = viewModel.userName.orEmpty(),
            loyalty = viewModel.loyalty?.level
        )

        tvUserName.text = viewModel.userName
        itemView.setOnClickListener { callback(ThreadListAction.RecommendedClickAction(viewModel)) }
        // A missing updatedAt sets empty text, which clears any time a recycled row showed for an
        // earlier item.
        tvUpdatedTime.text = viewModel.updatedAt?.let {
            formatMessageTime(it.toCalendar())
        } ?: ""
        tvDescription.text = viewModel.description
    }
}
