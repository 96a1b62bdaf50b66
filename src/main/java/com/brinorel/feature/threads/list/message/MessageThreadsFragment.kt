/*
 * Shows the message thread list in a RecyclerView with pull-to-refresh, and routes adapter events
 * to dialogs, a snackbar or the presenter. The adapter is built in onCreate with doOnAction as its
 * callback, so every row event enters through doOnAction. From there the fragment opens the
 * action, block or delete dialogs, hands selections and batches to the presenter via
 * threadListView, or toggles the empty state. The presenter calls back into showThreadAdded,
 * showThreadUpdated and the refresh methods. Each of these looks views up through requireView(),
 * so they must only run while the fragment's view exists.
 */
package com.brinorel.feature.threads.list.message

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.threads.ui.ThreadListAction as ThreadsAdapterAction
import com.brinorel.feature.threads.list.base.BaseThreadListFragment
import com.brinorel.feature.threads.list.base.ThreadListView
import com.brinorel.feature.threads.list.message.MessageThreadList as DeletableThreadsAdapter
import com.brinorel.model.threads.ThreadActionItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ContextColorUtils
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.metrics.DimensionUtils
import com.google.android.material.snackbar.Snackbar

class MessageThreadsFragment : BaseThreadListFragment<ThreadListView>() {
    /**
     * Re-reads presenter on every access and exposes it typed as ThreadListView.
     */
    private val threadListView: ThreadListView get() = presenter

    // One Runnable instance, so removeCallbacks matches the one that was posted
    private val scrollToTopAction = Runnable {
        // Looks the RecyclerView up when it runs, not when it is posted, so it uses the view
        // current at that moment.
        requireView().findViewById<RecyclerView>(ViewIds.rvThreads).smoothScrollToPosition(0)
    }

    override fun injectDependencies() {
        App.appComponent.inject(this)
    }

    override fun doOnAction(action: ThreadsAdapterAction) {
        // Action kinds not matched here fall to the else branch and are ignored.
        when (action) {
            is ThreadsAdapterAction.LongPressAction -> showActionDialog(action.viewModel)
            is ThreadsAdapterAction.ClickAction -> dispatchThreadViewModel(action.viewModel)
            is ThreadsAdapterAction.RecommendedClickAction -> dispatchRecommendedThread(action.viewModel)
            is ThreadsAdapterAction.SelectionAction -> {
                // The presenter gets the thread on every selection change, but the undo snackbar
                // only appears when it becomes selected.
                threadListView.addThread(action.viewModel)
                if (action.selected) showDeletedSnackbar()
            }
            is ThreadsAdapterAction.DismissAction -> {
                // A dismiss switches the screen to its empty state.
                updateEmptyState(true)
            }
            is ThreadsAdapterAction.BatchAction -> {
                threadListView.setThreads(action.items)
            }
            else -> {}
        }
    }

    private fun showDeletedSnackbar() {
        Snackbar.make(
            requireView().findViewById<ConstraintLayout>(ViewIds.clView),
            R.string.message_deleted,
            Snackbar.LENGTH_LONG
        ).apply {
            view.setBackgroundColor(ContextColorUtils.getCompatColor(requireContext(), R.color.okinawa_black))
            // The cast throws if the snackbar view's layout params are not
            // FrameLayout.LayoutParams. The height is fixed at 50 dp converted to pixels for the
            // current screen density.
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.height = DimensionUtils.toPixels(50f, requireContext()).toInt()
            view.layoutParams = params
            setAction(R.string.undo) {
                // If only the placeholder row is left, the empty state is cleared first so the
                // restored threads become visible.
                if (adapter.isPlaceholderOnly()) updateEmptyState(false)
                (adapter as DeletableThreadsAdapter).restoreThreads()
                threadListView.hideLoading()
            }
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, which runs before onCreateView, so the adapter exists before any view
        // or callback needs it.
        adapter = DeletableThreadsAdapter(
            featureConfigHelper,
            appInformation,
            this::doOnAction
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_threads, container, false)
    }

    override fun showThreadAdded(updatedThread: ThreadViewModel) {
        // On an empty list, the empty state is cleared and the screen returns to root and
        // refreshes before the thread is applied.
        val hadItems = ViewUtils.hasItems(requireView().findViewById<RecyclerView>(ViewIds.rvThreads))
        if (!hadItems) {
            updateEmptyState(false)
            returnToRootAndRefresh()
        }
        // Read before updateThread so it records the position before the change. A layout manager
        // that is not linear gives null, which never equals 0, so no scroll follows.
        val isAtTop = (requireView().findViewById<RecyclerView>(ViewIds.rvThreads).layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
        adapter.updateThread(updatedThread)
        if (isAtTop) requireView().findViewById<RecyclerView>(ViewIds.rvThreads).smoothScrollToPosition(0)
    }

    override fun showThreadUpdated(unsentThread: ThreadViewModel) {
        val hadItems = ViewUtils.hasItems(requireView().findViewById<RecyclerView>(ViewIds.rvThreads))
        if (!hadItems) {
            updateEmptyState(false)
        }
        // Unlike showThreadAdded, this always returns to root and refreshes, whether or not the
        // list had items.
        returnToRootAndRefresh()
    }

    fun scheduleScrollToTop() {
        // Posts the same Runnable instance 10 ms later, so onDestroyView can cancel it.
        requireView().findViewById<RecyclerView>(ViewIds.rvThreads).postDelayed(scrollToTopAction, 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending scroll so it cannot run after the view is torn down.
        requireView().findViewById<RecyclerView>(ViewIds.rvThreads).removeCallbacks(scrollToTopAction)
    }

    override fun startRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.rlRefresh).isRefreshing = true
    }

    override fun stopRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.rlRefresh).isRefreshing = false
    }

    private fun showActionDialog(viewModel: ThreadViewModel) {
        val actions = viewModel.actions
        // Labels are built in the same order as actions, because the click handler uses the index
        // `which` to pick from actions. The when has no else, so a new action type needs a branch
        // here and in the click handler.
        val stringIds = actions.map { action ->
            when (action) {
                is ThreadActionItem.Block -> R.string.alert_block_button
                is ThreadActionItem.Delete -> R.string.message_bubble_delete
            }
        }

        val dialog = AlertDialog.Builder(context, R.style.DefaultAlertDialog)
        // Delete only removes the thread from the adapter once the user confirms in the second
        // dialog.
        dialog.setItems(
            stringIds.map { requireContext().getText(it) }.toTypedArray()
        ) { _, which ->
            when (val item = actions[which]) {
                is ThreadActionItem.Block -> showBlockDialog(item.viewModel)
                is ThreadActionItem.Delete -> showDeleteConfirmation({
                    (adapter as DeletableThreadsAdapter).removeThread(item.viewModel, true)
                })
            }
        }
        dialog.show()
    }

    private fun showBlockDialog(viewModel: ThreadViewModel) {
        AlertDialog.Builder(context, R.style.DefaultAlertDialog)
            .setTitle(getString(R.string.threadlist_block_alert_title, viewModel.name))
            .setMessage(getString(R.string.threadlist_block_alert_description, viewModel.name))
            .setPositiveButton(getString(R.string.alert_block_button)) { _, _ ->
                viewModel.id?.let {
                    // Blocking needs an id. With a null id, tapping the button removes nothing
                    // from either the presenter or the adapter.
                    threadListView.removeThreadAt(it)
                    (adapter as DeletableThreadsAdapter).removeThreadQuietly(viewModel)
                }
            }
            .setNegativeButton(getString(R.string.alert_cancel_button)) { dialog, _ ->
                dialog.dismiss()
            }.create().show()
    }

    /**
     * onCancel defaults to doing nothing and runs before the dialog is dismissed.
     */
    internal fun showDeleteConfirmation(onDelete: () -> Unit, onCancel: () -> Unit = {}) {
        AlertDialog.Builder(context, R.style.DefaultAlertDialog)
            .setMessage(getString(R.string.messages_list_delete_confirmation_title))
            .setPositiveButton(getString(R.string.message_bubble_delete)) { _, _ ->
                onDelete()
            }
            .setNegativeButton(getString(R.string.alert_cancel_button)) { dialog, _ ->
                onCancel()
                dialog.dismiss()
            }
            .show()
    }
}
