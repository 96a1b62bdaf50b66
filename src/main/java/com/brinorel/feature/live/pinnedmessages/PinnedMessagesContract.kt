package com.brinorel.feature.live.pinnedmessages

import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.model.live.response.LiveEventNotificationDto

/** The messages pinned over the live chat, and the performer's unpin. */
class PinnedMessagesContract {

    interface View : BaseView {
        /** The pinned messages, first pinned first; an empty list shows none. */
        fun showPinnedMessages(messages: List<LiveEventNotificationDto.Payload>)
    }

    abstract class Presenter : CorePresenter<View>() {
        abstract fun onUnpinClick(messageId: String)
    }
}
