/*
 * Shows the mass-message recipient list and passes user input to the presenter supplied by
 * BaseFragment. onViewCreated sets up the toolbar, the RecyclerView with its adapter and divider,
 * pull-to-refresh and the send button. The presenter then drives the screen through the view
 * contract methods such as showRecipients, updateRecipient, showLoading and submitRecipients.
 * Checkbox taps travel from each row through the adapter callback to presenter.onAction. The
 * toolbar arrow and the send dialog call into the hosting activity when it implements
 * MassMessageView.
 */
package com.brinorel.feature.massmessage.recipientlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseFragment
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.massmessage.MassMessageView
import com.brinorel.feature.massmessage.recipientlist.adapter.RecipientListAdapter
import com.brinorel.feature.massmessage.recipientlist.model.RecipientItem
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.StatusBarUtils
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.dialog.MessageDialog

class RecipientListFragment : BaseFragment<RecipientListPresenterContract>(), RecipientListViewContract {
    /**
     * Created in setupRecycler; showRecipients and updateRecipient read it, so they must not run
     * before onViewCreated.
     */
    lateinit var adapter: RecipientListAdapter


    /**
     * Returns null when the hosting activity does not implement MassMessageView, which turns the
     * toolbar's activity call and submitRecipients into no-ops.
     */
    private fun findPresenter(): MassMessageView? {
        return activity as? MassMessageView
    }

    private fun addDivider() {
        // The divider is only added when the drawable could be resolved
        context?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.divider_transparent)
            val dividerItemDecoration = DividerItemDecoration(it, LinearLayoutManager.VERTICAL)
            drawable?.apply {
                dividerItemDecoration.setDrawable(this)
                // Needs the fragment's view, so this only works after onViewCreated; setupRecycler
                // is its only caller.
                requireView().findViewById<RecyclerView>(ViewIds.rvRecipientList).apply {
                    addItemDecoration(dividerItemDecoration)
                }
            }
        } ?: AppLogger.logError(RuntimeException("context was null"))
    }

    private fun setupRecycler() {
        // The bound reference captures the presenter instance at this point, so every row checkbox
        // action reaches that presenter's onAction.
        adapter = RecipientListAdapter(presenter::onAction)
        requireView().findViewById<RecyclerView>(ViewIds.rvRecipientList).apply {
            layoutManager = LinearLayoutManager(this@RecipientListFragment.context)
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvRecipientList).apply {
            adapter = this@RecipientListFragment.adapter
        }
        addDivider()
    }

    private fun registerBackHandler() {
        // The fragment is the lifecycle owner of this callback. It disables itself after the first
        // pop, so later back presses fall through to other handlers.
        activity?.onBackPressedDispatcher?.addCallback(this, true) {
            parentFragmentManager.popBackStack()
            isEnabled = false
        }
    }

    private fun setupRefresh() = requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlRefresh).apply {
        setOnRefreshListener { presenter.loadRecipients() }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(ViewIds.tbHeader).apply {
            // A progress of 1 draws the drawer icon fully in its arrow form.
            navigationIcon = DrawerArrowDrawable(this@RecipientListFragment.context).also {
                it.progress = 1f
            }
        }

        requireView().findViewById<Toolbar>(ViewIds.tbHeader).apply {
            setNavigationOnClickListener {
                // Lets the host activity react before this fragment is popped; nothing happens
                // when the activity is not a MassMessageView.
                findPresenter()?.playVideoIfVideo()
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun updateRecipient(updatedRecipient: RecipientItem) {
        // Keep the list at the top if the first item was fully visible before the update
        val autoScroll = (requireView().findViewById<RecyclerView>(ViewIds.rvRecipientList).layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
        // The position is read before the change, so it reflects what the user saw. A layout
        // manager that is not a LinearLayoutManager gives null, which never equals 0, so no scroll
        // happens.
        adapter.updateRecipient(updatedRecipient)
        if (autoScroll) requireView().findViewById<RecyclerView>(ViewIds.rvRecipientList).smoothScrollToPosition(0)
    }

    override fun setSelectAllEnabled(enabled: Boolean) {
        requireView().findViewById<TextView>(ViewIds.tvSend).apply {
            ViewUtils.setEnabledWithAlpha(this, enabled)
        }
    }

    override fun showRecipients(recipientList: List<RecipientItem>) {
        adapter.setRecipients(recipientList)
    }

    override fun submitRecipients(totalRecipients: Int, excludedRecipients: List<Int>) {
        val massMessageView = findPresenter()
        massMessageView?.let {
            // The title counts the recipients left after exclusions; for example, 10 total with 3
            // excluded shows 7. Confirming hands only the excluded list to the activity, and the
            // dialog cannot be dismissed without choosing a button.
            MessageDialog(
                context = requireActivity(),
                title = getString(R.string.mass_message_sending_to_users, totalRecipients - excludedRecipients.size),
                remark = getString(R.string.mass_message_sending_to_users_alert_description),
                positiveText = getString(R.string.mass_message_send),
                negativeText = getString(R.string.alert_cancel_button),
                onPositiveClick = { massMessageView.sendToRecipients(excludedRecipients) },
                onNegativeClick = {}
            ).apply {
                setCancelable(false)
                show()
            }
        }
    }

    override fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlRefresh).apply {
            isRefreshing = true
        }
    }

    override fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlRefresh).apply {
            isRefreshing = false
        }
    }

    override fun injectDependencies() {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecycler()
        setupRefresh()
        // Send taps go to presenter.submitSelection; this fragment does not build the selection
        // itself.
        requireView().findViewById<TextView>(ViewIds.tvSend).setOnClickListener { presenter.submitSelection() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_recipient_list, container, false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackHandler()
    }
    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the custom status bar style applies only while this screen is
        // resumed.
        activity?.let { StatusBarUtils.applyStatusBarStyle(it) }
    }

    override fun onPause() {
        super.onPause()
        activity?.let { StatusBarUtils.restoreStatusBarStyle(it) }
    }

    override fun onDestroyView() {
        // Runs before super so requireView still finds the view and the refresh spinner is stopped
        // while the view exists.
        hideLoading()
        super.onDestroyView()
    }
}
