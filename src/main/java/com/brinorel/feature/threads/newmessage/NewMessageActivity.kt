/*
 * Lets the user pick whom to message. The search field feeds debounced queries to the presenter,
 * whose results fill one list of existing threads and recommended members. Picking an item hands
 * control back to the presenter, which opens the conversation. The presenter tells the screen when
 * to show loading, empty, network or error states. The debounce listener is started in onCreate
 * and stopped in onDestroy, and backing out calls reset on the share manager.
 */
package com.brinorel.feature.threads.newmessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brinorel.App
import com.brinorel.SystemShareManager
import com.brinorel.common.base.ApiError
import com.brinorel.common.base.BaseActivity2
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.threads.ui.ThreadListAction as ThreadsAdapterAction
import com.brinorel.modelcenter.R
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.ui.helpers.KeyboardUtils
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui2.DebouncedSearchListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_message.*

class NewMessageActivity : BaseActivity2<NewMessageContract.Presenter>(), NewMessageView {

    // Builds an explicit intent for this screen; callers start it themselves.
    companion object IntentBuilder {
        fun createIntent(context: Context) = Intent(context, NewMessageActivity::class.java)
    }

    @Inject
    lateinit var shareManager: SystemShareManager

    @Inject
    lateinit var appInformation: AppInformation

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    private lateinit var adapter: NewMessageAdapter

    // Passes 500 to DebouncedSearchListener. Only its onQueryChanged callback reaches the
    // presenter, and search there also stores the query that refresh reuses later.
    private val searchListener = object : DebouncedSearchListener(500) {
        override fun onQueryChanged(query: String) {
            presenter.search(query)
        }
    }

    override fun injectDependencies() {
        App.appComponentProvider.component().inject(this)
    }

    // reset runs before super, so it happens before the activity finishes.
    override fun onBackPressed() {
        shareManager.reset()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created before the layout is inflated. doOnAction is passed as its click
        // callback, so every adapter action is routed through this activity.
        adapter = NewMessageAdapter(featureConfigHelper, appInformation, ::doOnAction)

        setContentView(R.layout.activity_new_message)

        setSupportActionBar(tbHeader)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        tbHeader.setNavigationOnClickListener { onBackPressed() }

        // Listening starts before the text watcher is attached, so the first edit is already
        // handled.
        searchListener.startListening()
        etSearch.let {
            KeyboardUtils.showKeyboard(it)
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is sent as an empty query. With no results, the presenter
                    // then shows the empty state rather than an empty list.
                    searchListener.onQueryTextChange(s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })

            // Swaps the left search icon between black when focused and gray when not. It copies
            // index 2 of compoundDrawables, the right-side drawable, back in so the icon swap does
            // not drop it.
            it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val intDrawable = if (hasFocus) R.drawable.ic_search_black else R.drawable.ic_search_gray
                val drawable = ContextCompat.getDrawable(this, intDrawable)
                val rightDrawable = if (etSearch.compoundDrawables.size >= 3)
                    etSearch.compoundDrawables[2] else null
                etSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null)
            }

        }

        rvThreads.layoutManager = LinearLayoutManager(this)
        rvThreads.setHasFixedSize(true)
        rvThreads.adapter = adapter

        // Pull-to-refresh reruns the last stored query through the presenter.
        rlRefresh.setOnRefreshListener { presenter.refresh() }
    }

    override fun onDestroy() {
        // Hides the progress views and stops the debounce listener before the base teardown, so no
        // query fires after destroy.
        hideLoading()
        searchListener.stopListening()
        super.onDestroy()
    }

    override fun getNetworkMessageContainer() = flNetworkMessage

    // Hides the results container llSearchView. showRetry shows it again.
    override fun showPlaceholder() {
        ViewUtils.hide(llSearchView)
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        updateNetworkMessage(visible, flNetworkMessage)
    }

    override fun showLoading() {
        pbLoading?.let { ViewUtils.show(it) }
    }

    override fun hideLoading() {
        pbLoading?.let { ViewUtils.hide(it) }
        tvLoading?.let { ViewUtils.hide(it) }
    }

    // Ends the refresh spinner and shows the empty-state welcome, description and icon in place of
    // the list. showMessages is its inverse.
    override fun hideRetry() {
        rlRefresh.isRefreshing = false
        ViewUtils.show(tvDescription)
        ViewUtils.show(tvWelcome)
        ViewUtils.show(ivEmptyListIcon)
        ViewUtils.hide(rvThreads)
    }

    // Recommended items are set before the thread items, and both lists replace what the adapter
    // held.
    override fun showMessages(threads: List<ThreadListItem>, recommendedItems: List<ThreadListItem>) {
        rlRefresh.isRefreshing = false
        ViewUtils.hide(tvDescription)
        ViewUtils.hide(tvWelcome)
        ViewUtils.hide(ivEmptyListIcon)
        ViewUtils.show(rvThreads)
        adapter.setRecommendedItems(recommendedItems)
        adapter.setMessages(threads)
    }

    // Shows the member-deleted message as an error. The list contents are left unchanged.
    override fun clearList() {
        showError(ApiError(getString(R.string.messages_list_member_deleted)))
    }

    // Thread clicks go to onThreadResult and recommended clicks go to onContactSelected.
    // LoadMoreAction clears the adapter items, and other actions are ignored.
    private fun doOnAction(action: ThreadsAdapterAction) {
        when (action) {
            is ThreadsAdapterAction.ClickAction -> presenter.onThreadResult(action.viewModel)
            is ThreadsAdapterAction.RecommendedClickAction -> presenter.onContactSelected(action.viewModel)
            is ThreadsAdapterAction.LoadMoreAction -> adapter.clearItems()
            else -> Unit
        }
    }

    // Shows the results container; the presenter calls this right after showMessages.
    override fun showRetry() {
        ViewUtils.show(llSearchView)
    }

}
