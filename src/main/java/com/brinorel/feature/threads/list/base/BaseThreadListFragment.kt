/*
 * Shows a list of threads with pull-to-refresh and an empty state, and leaves the presenter and
 * adapter actions to subclasses. onCreate builds the adapter, and onViewCreated attaches it and
 * starts the spinner. showThreads later fills the list and switches between list and empty views,
 * which also stops the spinner. Refresh requests go to the hosting activity and to a parent
 * RootThreadsComponent, and item taps go to the presenter.
 */
package com.brinorel.feature.threads.list.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.ViewIds
import com.brinorel.audio.KeyboardVisibility
import com.brinorel.common.base.BaseFragment
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.main.MainRefreshListener
import com.brinorel.threads.ui.ThreadListAction as ThreadsAdapterAction
import com.brinorel.feature.threads.root.RootThreadsComponent
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import javax.inject.Inject

/**
 * This base class implements all shared logic for showing a list with threads.
 */
abstract class BaseThreadListFragment<P : ThreadListPresenter> : BaseFragment<P>(),
    ThreadListScreen {

    /**
     * Passed to the adapter in onCreate, so as a lateinit it must be injected before then or the
     * access throws.
     */
    @Inject
    internal lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    internal lateinit var appInformation: AppInformation

    /**
     * Adapter used to show a list with threads
     */
    open lateinit var adapter: ThreadsAdapter

    /**
     * A refresh listener to inform the hosting activity and fragment if a refresh
     * should needs to be triggered.
     */
    private var listener: MainRefreshListener? = null

    /**
     * The adapter is built before any view exists so onViewCreated can attach it. Every adapter
     * action reaches doOnAction, including the batch action sent on each submitThreads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ThreadsAdapter(featureConfigHelper, appInformation, ::doOnAction)
    }

    abstract fun doOnAction(action: ThreadsAdapterAction)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_threads, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only an activity that implements MainRefreshListener is kept; otherwise refresh requests
        // reach just the parent fragment.
        if (context is MainRefreshListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.rvThreads).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rvThreads).adapter = adapter
        // Cleared so that changed rows are swapped in without the default animations.
        requireView().findViewById<RecyclerView>(ViewIds.rvThreads).itemAnimator = null

        ViewUtils.disableOverScroll(requireView().findViewById<RecyclerView>(ViewIds.rvThreads))

        // The spinner starts on here and stays on until updateEmptyState runs, which happens only
        // through showThreads when skipEmptyState is false.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.rlRefresh).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.rlRefresh).setOnRefreshListener {
            refreshThreads()
        }

        // Hide the empty state icon while the keyboard is shown
        KeyboardVisibility.listen(requireActivity()) { visible, _ ->
            if (ViewUtils.isVisible(requireView().findViewById<RecyclerView>(ViewIds.rvThreads))) return@listen
            // Reached only while the list is hidden, that is, in the empty state: the icon hides
            // while the keyboard is up and comes back when it closes.
            if (visible) {
                ViewUtils.setVisible(requireView().findViewById<ImageView>(ViewIds.ivEmptyListIcon), false)
            } else {
                ViewUtils.setVisible(requireView().findViewById<ImageView>(ViewIds.ivEmptyListIcon), true)
            }
        }
    }

    /**
     * Also ends any refresh spinner, and always shows the list and the three empty-state views
     * opposite to each other.
     */
    protected fun updateEmptyState(showEmptyState: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.rlRefresh).isRefreshing = false
        ViewUtils.setVisible(requireView().findViewById<RecyclerView>(ViewIds.rvThreads), !showEmptyState)
        ViewUtils.setVisible(requireView().findViewById<ImageView>(ViewIds.ivEmptyListIcon), showEmptyState)
        ViewUtils.setVisible(requireView().findViewById<TextView>(ViewIds.tvEmptyDescription), showEmptyState)
        ViewUtils.setVisible(requireView().findViewById<TextView>(ViewIds.tvEmptyTitle), showEmptyState)
    }

    protected fun dispatchRecommendedThread(recommendedViewModel: RecommendedViewModel) {
        presenter.onThreadItemClicked(recommendedViewModel)
    }

    protected fun dispatchThreadViewModel(viewModel: ThreadViewModel) {
        presenter.onThreadActionResult(viewModel)
    }

    override fun showSnackbar(messageId: Int) {
        showMessage(messageId)
    }

    override fun showMemberBlocked() {
        showMessage(R.string.threadlist_member_blocked)
    }

    /**
     * Both the activity listener and a RootThreadsComponent parent are asked to reload, and each
     * is skipped when absent.
     */
    override fun returnToRootAndRefresh() {
        listener?.onRefresh()
        (parentFragment as? RootThreadsComponent)?.reloadThreads()
    }

    /**
     * Refreshes the threads
     */
    open fun refreshThreads() {
        listener?.onRefresh()
        (parentFragment as? RootThreadsComponent)?.reloadThreads()
        // Unlike returnToRootAndRefresh, this also turns the spinner on, so a refresh started in
        // code looks like a pull gesture.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.rlRefresh).setRefreshing(true)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment no longer calls into an activity it was detached from.
        listener = null
    }

    /**
     * Submit new threads to the adapter
     * @param threads threads to be shown in the list
     * @param skipEmptyState if true, the empty state is left unchanged
     */
    open fun showThreads(threads: List<ThreadListItem>, skipEmptyState: Boolean) {
        adapter.submitThreads(threads)
        // The check uses the passed list, not the adapter's, which adds a no-result row when the
        // list is empty; an empty list therefore still shows the empty-state views.
        if (!skipEmptyState)
            updateEmptyState(threads.isEmpty())
    }
}
