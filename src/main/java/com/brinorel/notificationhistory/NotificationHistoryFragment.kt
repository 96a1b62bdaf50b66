/*
 * Shows the notification history in a swiped-to-refresh list and leaves all loading and row taps
 * to the presenter. The presenter hands pages back through showItems, which stops the refresh
 * spinner. A page with scrollToTop replaces the adapter's rows and jumps to the top, and any other
 * page is appended below them. Swiping, reselecting the tab and a new notification arriving all
 * call presenter.load() with its default isRefresh = true.
 */
package com.brinorel.notificationhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.App
import com.brinorel.common.base.BaseFragment
import com.brinorel.navigation.MainNavigator
import com.brinorel.notificationhistory.item.NotificationHistoryItem
import javax.inject.Inject

/** The main screen's notification history tab: the notifications page by page, newest first, under their time sections. */
class NotificationHistoryFragment : BaseFragment<NotificationHistoryContract.Presenter>(), NotificationHistoryView {

    @Inject
    lateinit var mainNavigator: MainNavigator

    /**
     * Built with the fragment rather than its view, so the rows stay through a view rebuild; the
     * presenter is read only when a row is tapped.
     */
    private val adapter = NotificationHistoryAdapter { row -> presenter.onActionClicked(row) }

    override fun injectDependencies() {
        App.component.injectReportFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_notification_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvNotifications).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Pulling the list down reloads the first page, because load() defaults isRefresh to true.
        view.findViewById<SwipeRefreshLayout>(R.id.srlNotifications).setOnRefreshListener { presenter.load() }
    }

    /** Reloads the history; the tab calls it when reselected. */
    fun refreshNotifications() {
        // The tab can be reselected while the fragment is not attached to its activity; the reload
        // is skipped then.
        if (isAdded) presenter.load()
    }

    override fun showItems(items: List<NotificationHistoryItem>, hasMore: Boolean, scrollToTop: Boolean) {
        hideLoading()
        // When scrollToTop is true the page replaces every row, such as a first page reloaded
        // after a refresh; when it is false the page continues the list.
        if (scrollToTop) {
            adapter.replaceItems(items, hasMore)
            // When the view is gone, the rows are still replaced but there is no list to scroll.
            view?.findViewById<RecyclerView>(R.id.rvNotifications)?.scrollToPosition(0)
        } else {
            adapter.addItems(items, hasMore)
        }
    }

    override fun showLoading() {
        // This call and hideLoading do nothing once the view is destroyed.
        view?.findViewById<SwipeRefreshLayout>(R.id.srlNotifications)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.srlNotifications)?.isRefreshing = false
    }

    /** A notification arrived over the messaging socket: the first page is loaded again. */
    override fun onNewNotifications() = presenter.load()

    /** The support chat, behind the web site's login. */
    override fun openSupportChatView() {
        // With no context, for example after detaching, nothing opens.
        context?.let { mainNavigator.openLogin(it) }
    }
}
