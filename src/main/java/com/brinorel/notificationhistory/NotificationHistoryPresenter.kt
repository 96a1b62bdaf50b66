/*
 * Drives the notification history screen: pages come from a use case, are mapped into sectioned
 * rows for the view, and row taps go to navigators. Filter updates from start() replace the filter
 * codes and reload from the first page, while the loader row pages onward with the saved cursor.
 * The refreshing flag, set on subscribe and cleared on success or failure, limits loader paging to
 * one request at a time. A live message listener is attached in resume and removed in pause.
 */
package com.brinorel.notificationhistory

import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.jaws.connection.ConnectionStateSource
import com.brinorel.core.domain.UseCaseError
import com.brinorel.data.jaws.JawsMessage
import com.brinorel.jaws.JawsClient
import com.brinorel.navigation.ConversationNavigatorFacade
import com.brinorel.navigation.MainNavigator
import com.brinorel.navigation.ProfileNavigation
import com.brinorel.notificationhistory.item.NotificationHistoryItem
import com.brinorel.notificationhistory.item.NotificationHistoryItem.NotificationItem
import com.brinorel.notificationhistory.item.NotificationHistoryItem.NotificationItem.NotificationAction
import com.brinorel.notificationhistory.usecases.GetFilterGroupsUseCase
import com.brinorel.notificationhistory.usecases.GetNotificationHistoryPageUseCase
import com.brinorel.notificationhistory.usecases.MarkAllNotificationsReadUseCase
import com.brinorel.notificationhistory.bo.NotificationHistoryRequest
import com.brinorel.notificationhistory.bo.NotificationHistoryResponse
import com.brinorel.notificationhistory.bo.NotificationItemMapper

class NotificationHistoryPresenter(
    private val getNotificationHistoryUseCase: GetNotificationHistoryPageUseCase,
    private val updateNotificationHistoryAsReadUseCase: MarkAllNotificationsReadUseCase,
    private val getSelectedNotificationHistoryFiltersUpdatesUseCase: GetFilterGroupsUseCase,
    private val notificationHistoryMapper: NotificationItemMapper,
    private val conversationNavigatorFacade: ConversationNavigatorFacade,
    private val mainNavigator: MainNavigator,
    private val viewErrorMapper: ViewErrorMapper,
    private val jawsClient: JawsClient,
    private val notificationHistoryConnector: ConnectionStateSource,
    private val profileNavigator: ProfileNavigation
) : NotificationHistoryContract.Presenter() {

    /**
     * Only refresh() checks this, so load() can start a request while a page is still pending.
     */
    private var refreshing = false
    /**
     * False until the first redraw; until then handleResult shows every result, even for a
     * non-refresh load.
     */
    private var initialLoadDone = false
    private var filterCodes = emptyList<String>()
    /**
     * Next page token from the last redrawing result; null or empty means no further pages.
     */
    private var cursor: String? = null

    private val items = mutableListOf<NotificationItem.TimeBucket>()
    /**
     * Lazy, so the same listener instance is added in resume and removed in pause.
     */
    private val jawsListener: JawsListener by lazy {
        JawsListener()
    }

    /**
     * Retry from the empty state only emits Disconnected on the connector; it does not call load
     * here.
     */
    override fun onEmptyRetry() {
        notificationHistoryConnector.emitConnectionState(
            ConnectionStateSource.ConnectionState.Disconnected
        )
    }

    override fun pause() {
        jawsClient.removeListener(jawsListener)
    }

    override fun onActionClicked(action: NotificationHistoryAdapter.ListRow) {
        when (action) {
            is NotificationHistoryAdapter.ListRow.NotificationRow -> {
                // The safe cast sends section titles and items without a known action into the
                // empty else branch.
                when ((action.item as? NotificationHistoryItem.NotificationItem)?.action) {
                    NotificationAction.OPEN_IMAGE -> openImage((action.item as NotificationItem).imageUrl)
                    // Videos are opened with the item's imageUrl field as their address.
                    NotificationAction.OPEN_VIDEO -> openVideo((action.item as NotificationItem).imageUrl)
                    NotificationAction.OPEN_SUPPORT_CHAT -> openSupportChat()
                    NotificationAction.OPEN_UPLOAD_FLOW -> openUploadFlow()
                    NotificationAction.OPEN_GOOGLE_STORE -> openGoogleStore()
                    NotificationAction.OPEN_MESSENGER -> openMessenger(action.item as NotificationItem)
                    NotificationAction.OPEN_EDIT_PROFILE -> openProfile()
                    else -> {

                    }
                }
            }
            is NotificationHistoryAdapter.ListRow.LoaderRow -> {
                refresh()
            }
        }
    }

    override fun load(isRefresh: Boolean) {
        // A full reload requests the first page with a null cursor; previously paged rows are
        // dropped only when the result is going to redraw the list.
        getNotificationHistoryUseCase.updateParams(
            NotificationHistoryRequest(
            filterCodes = filterCodes,
            nextPageCursor = null
        )
        )
        // firstPage = true makes a redrawing result clear the stored buckets before mapping.
        addDisposable(
            getNotificationHistoryUseCase.execute(
                onSubscribe = ::onRefreshStart,
                onSuccess = { handleResult(it, isRefresh, firstPage = true) },
                onError = ::onRefreshFailed
            )
        )
    }

    override fun resume() {
        jawsClient.addListener(jawsListener)
        // Resume loads without the refresh flag, so after the first display the list is redrawn
        // only for a refreshed result with unread notifications.
        load(false)
    }

    override fun start() {
        // Each filter update flattens every group's codes into one list and reloads with them.
        addDisposable(getSelectedNotificationHistoryFiltersUpdatesUseCase.execute(
            onResult = {
                filterCodes =
                    it.flatMap { group ->
                        group.codes
                    }
                load()
            }))
    }

    /**
     * Only the filter subscription is disposed here; page requests stay with addDisposable.
     */
    override fun stop() = getSelectedNotificationHistoryFiltersUpdatesUseCase.dispose()

    /**
     * Help emits Connected on the connector; upload flow and empty retry emit Connecting and
     * Disconnected the same way.
     */
    override fun onHelpClicked() {
        notificationHistoryConnector.emitConnectionState(ConnectionStateSource.ConnectionState.Connected)
    }

    override fun onSettingsClicked() {
        view?.let { mainNavigator.openSettings(it.context) }
    }

    private fun clearItems() = items.clear()

    private fun refresh() {
        // Ignored while a request is in flight, so repeated loader binds do not stack page
        // requests.
        if (!refreshing) {
            getNotificationHistoryUseCase.updateParams(
                NotificationHistoryRequest(
                    filterCodes = filterCodes,
                    nextPageCursor = cursor
                )
            )
            // The defaults mean isRefresh true and firstPage false, so a page result always
            // redraws without clearing items.
            addDisposable(
                getNotificationHistoryUseCase.execute(
                    onSubscribe = ::onRefreshStart,
                    onSuccess = { handleResult(it) },
                    onError = ::onRefreshFailed
                )
            )
        }
    }

    private fun onRefreshFailed(e: UseCaseError) {
        refreshing = false
        view?.showError(viewErrorMapper.map(e))
    }

    private fun onRefreshStart() {
        refreshing = true
    }

    /** A [firstPage] result that redraws the list replaces the rows; a later page's result adds to them. */
    private fun handleResult(response: NotificationHistoryResponse, isRefresh: Boolean = true, firstPage: Boolean = false) {
        refreshing = false
        // The cursor is replaced on every result that redraws the list, so a null or empty cursor
        // ends paging: showItems is told there is no more and the loader row goes away.
        val reloaded = response.refreshed
        val notifications = response.notificationHistoryListWrapper.data
        // Unread counts only on a refreshed response: refreshed with 3 unread gives true, not
        // refreshed with 3 unread gives false.
        val hasUnreadNotifications =
            reloaded && response.notificationHistoryListWrapper.unreadNotificationCount > 0
        // Skip case: a resume load after the first display with nothing unread only hides the
        // spinner, keeping the current rows and cursor.
        if (!isRefresh && initialLoadDone && !hasUnreadNotifications) {
            view?.hideLoading()
        } else {
            // Clearing first means withSectionHeaders starts from no stored buckets rather than
            // those of earlier pages.
            if (firstPage) clearItems()
            cursor = response.nextPageCursor
            // The third argument is scrollToTop, so only a refreshed response sends the list back
            // to the top.
            view?.showItems(
                notificationHistoryMapper.withSectionHeaders(
                    items,
                    notifications.map {
                        notificationHistoryMapper.toItem(it)
                    }),
                !cursor.isNullOrEmpty(),
                reloaded
            )
            initialLoadDone = true
        }
        if (hasUnreadNotifications) {
            // Reached only after a redraw, since unread results never take the skip branch;
            // failures are just logged.
            addDisposable(
                updateNotificationHistoryAsReadUseCase.invoke(errorLogger = { AppLogger.Logger.d(it) })
            )
        }
    }

    private fun openProfile() {
        view?.context?.let {
            profileNavigator.openEditProfile(it)
        }
    }

    private fun openGoogleStore() = view?.let {
        mainNavigator.openGoogleStore(it.context)
    }

    /**
     * Does nothing if the view is detached or the URL is null.
     */
    private fun openImage(imageUrl: String?) = view?.let { view ->
        imageUrl?.let {
            conversationNavigatorFacade.openImage(view.context, it)
        }
    }

    private fun openMessenger(data: NotificationItem) {
        // A subtitle is needed as the display name; an actionUrl wins over a conversationId, and
        // with neither nothing opens.
        view?.let { view ->
            data.subtitle?.let { name ->
                when {
                    data.actionUrl != null -> {
                        conversationNavigatorFacade.openMessenger(view.context, data.actionUrl, name)
                    }
                    data.conversationId != null -> {
                        conversationNavigatorFacade.openConversation(view.context, data.conversationId, name)
                    }
                }
            }
        }
    }

    private fun openSupportChat() = view?.openSupportChatView()

    private fun openUploadFlow() = notificationHistoryConnector.emitConnectionState(ConnectionStateSource.ConnectionState.Connecting)

    private fun openVideo(videoUrl: String?) = view?.let { view ->
        videoUrl?.let {
            conversationNavigatorFacade.openVideo(view.context, it)
        }
    }

    private inner class JawsListener : JawsClient.JawsMessageListener {

        override fun onNotificationArrived(message: JawsMessage?) {
            // Null messages are dropped; any other arrival only tells the view, without reloading
            // here.
            message?.run { view?.onNewNotifications() }
        }
    }
}
