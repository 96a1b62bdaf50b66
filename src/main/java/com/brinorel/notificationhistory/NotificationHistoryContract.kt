package com.brinorel.notificationhistory

import com.brinorel.core.presenter.CorePresenter

/** The notification history tab's calls to its presenter. */
interface NotificationHistoryContract {

    abstract class Presenter : CorePresenter<NotificationHistoryView>() {
        /** Loads the first page again; [isRefresh] false keeps the rows shown unless something is unread. */
        abstract fun load(isRefresh: Boolean = true)

        abstract fun onActionClicked(action: NotificationHistoryAdapter.ListRow)

        abstract fun onEmptyRetry()

        abstract fun onHelpClicked()

        abstract fun onSettingsClicked()
    }
}
