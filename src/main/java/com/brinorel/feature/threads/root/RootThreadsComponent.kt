/*
 * Hosts the threads screen: a two-tab pager of message threads and recommendations, a search field
 * and a video-call switch, and serves as the ThreadsView its presenter drives. The presenter
 * pushes lists and loading states through the view methods. These look up the matching child
 * fragment in childFragmentManager and forward to it, doing nothing if that child does not exist
 * yet. Each edit in the search field goes to presenter.loadThreads. The video-call switch is
 * guarded by a click listener that checks studio login, confirms switching off and requests camera
 * and audio permissions before telling the presenter, while onRequestPermissionsResult passes the
 * system's answer through permissionManager.
 */
package com.brinorel.feature.threads.root

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.session.UserPreferences as SettingsStore
import com.brinorel.feature.threads.list.message.MessageThreadsFragment
import com.brinorel.feature.threads.list.recommended.RecommendedFragment
import com.brinorel.ui2.CachedFragmentPagerAdapter
import com.brinorel.core.PermissionManager
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.BaseFragment
import com.brinorel.modelcenter.R
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.threads.ThreadsModule as ThreadsNavigator
import com.brinorel.ui.helpers.KeyboardUtils
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.CustomViewPager
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

class RootThreadsComponent : BaseFragment<ThreadsPresenter>(), ThreadsView {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    @Inject
    lateinit var threadsNavigator: ThreadsNavigator

    @Inject
    lateinit var helper: SettingsStore

    @Inject
    lateinit var permissionManager: PermissionManager

    /**
     * Assigned in onViewCreated; being lateinit, it has no value before the view exists.
     */
    private lateinit var pagerAdapter: ThreadsPagerAdapter

    /**
     * Fixed two-page layout: page 0 is message threads and page 1, the only other index getCount
     * allows, is recommendations. Titles and fragments both branch on position == 0, so the two
     * methods must stay in step.
     */
    inner class ThreadsPagerAdapter(fragmentManager: FragmentManager) : CachedFragmentPagerAdapter(fragmentManager) {

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) getString(R.string.messages_title) else getString(R.string.messages_list_recommended)
        }

        /**
         * Each call gets a new fragment from threadsNavigator; the adapter was given
         * childFragmentManager, which is where the show and hide methods below search for these
         * pages.
         */
        override fun getItem(position: Int) = if (position == 0) threadsNavigator.createMessageComponent() else threadsNavigator.createRecommendedComponent()

        override fun getCount() = 2
    }

    /**
     * Forwards to the first RecommendedFragment among the children; if the pager has not created
     * that page yet, the list is dropped, not kept.
     */
    override fun showRecommendations(recommends: List<ThreadListItem>, shouldResetPosition: Boolean) {
        childFragmentManager.fragments.filterIsInstance<RecommendedFragment>().firstOrNull()?.showThreads(recommends,
                shouldResetPosition)
    }

    override fun showThreads(threads: List<ThreadListItem>, reset: Boolean) {
        // After handing over the list, scheduleScrollToTop runs on the same child, so every
        // delivered list also asks for a scroll to the top, whatever the reset flag.
        childFragmentManager.fragments.filterIsInstance<MessageThreadsFragment>().firstOrNull()?.run {
            showThreads(threads,
                    reset)
            scheduleScrollToTop()
        }
    }

    override fun showLoading() {
        // Lookups go through the nullable view, so calls after the view is gone are ignored
        // instead of throwing.
        view?.findViewById<ProgressBar>(ViewIds.pbLoading)?.run { ViewUtils.show(this) }
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds.pbLoading)?.run { ViewUtils.hide(this) }
    }

    override fun hideRefreshIndicator() {
        // Only the recommendations page is told to stop here; the messages page is handled by
        // hideThreadsLoading.
        childFragmentManager.fragments.filterIsInstance<RecommendedFragment>().firstOrNull()?.run { hideLoading() }
    }

    override fun hideThreadsLoading() {
        childFragmentManager.fragments.filterIsInstance<MessageThreadsFragment>().firstOrNull()?.run { stopRefreshing() }
    }

    override fun setEmptyStateVisible(isVisible: Boolean) {
        // Uses requireView, so unlike the loading methods this throws if called while the fragment
        // has no view.
        val llSearchView = requireView().findViewById<LinearLayout>(ViewIds.llSearchView);
        ViewUtils.setVisible(llSearchView, isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_threads_root, container, false)
    }

    override fun injectDependencies() {
        App.AppComponentProvider.getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set before setupWithViewPager so the TabLayout builds its two tabs from
        // getPageTitle.
        pagerAdapter = ThreadsPagerAdapter(childFragmentManager)
        requireView().findViewById<CustomViewPager>(ViewIds.vpMessages).adapter = pagerAdapter
        requireView().findViewById<TabLayout>(ViewIds.tlContacts).setupWithViewPager(requireView().findViewById<CustomViewPager>(ViewIds.vpMessages))
        // Clicks carry the toggle logic; the touch listener consumes move events so dragging the
        // thumb cannot change the state without a click.
        requireView().findViewById<Switch>(ViewIds.swVideoCall).setOnClickListener(videoCallToggleListener)
        requireView().findViewById<Switch>(ViewIds.swVideoCall).setOnTouchListener(ActionMoveTouchListener)
        KeyboardUtils.setUp(requireView().findViewById<AppCompatEditText>(ViewIds.etSearch))
        // Every edit, including clearing the text, starts a load with the current query; a null
        // Editable passes null.
        requireView().findViewById<AppCompatEditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable?) {
                presenter.loadThreads(editable?.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {}
        })
        // Swaps only the left search icon by focus, black while focused and gray otherwise. Top
        // and bottom are cleared, and the right drawable, index 2 of the left-top-right-bottom
        // array, is passed back so it stays.
        requireView().findViewById<AppCompatEditText>(ViewIds.etSearch).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            requireView().findViewById<AppCompatEditText>(ViewIds.etSearch).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(),
                            if (hasFocus) R.drawable.ic_search_black else R.drawable.ic_search_gray),
                    null,
                    if (requireView().findViewById<AppCompatEditText>(ViewIds.etSearch).compoundDrawables.size >= 3) requireView().findViewById<AppCompatEditText>(ViewIds.etSearch).compoundDrawables[2] else null,
                    null)
        }
    }

    fun reloadThreads() {
        // Video call state is requested before the thread reload.
        presenter.loadVideoCallState()
        presenter.reload()
    }

    override fun onDestroyView() {
        // Runs before super while view still refers to the layout, so the progress bar can still
        // be found and hidden.
        hideLoading()
        super.onDestroyView()
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            // Video call state is refreshed only when the fragment becomes visible with a stored
            // session; becoming hidden does nothing extra.
            if (sessionPersistenceHelper.hasSession()) {
                presenter.loadVideoCallState()
            }
        }
    }

    override fun setVideoCallFeatureEnabled(isEnabled: Boolean) {
        ViewUtils.setVisible(requireView().findViewById<ConstraintLayout>(ViewIds.clVideoCall), isEnabled)
    }

    override fun setVideoCallAvailable(isEnabled: Boolean) {
        // When the presenter reports video calls on but camera or audio permission is missing, a
        // request starts with false as its second argument, and its callbacks later set the switch
        // to the user's answer.
        if (isEnabled && !permissionManager.hasPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))) {
            permissionManager.requestPermissions(requireContext(),
                    false) { requestCode ->
                permissionManager.askPermissions(this,
                        requestCode,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                        onDenied = {
                            requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = false
                        },
                        onGranted = {
                            requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = true
                            if (requestCode == 101) {
                                // The request code only picks which debug message is logged.
                                AppLogger.debugMessage("ThreadsFragment. Video Call Permissions Granted - from Manual Update")
                            } else {
                                AppLogger.debugMessage("ThreadsFragment. Video Call Permissions Granted - from Sever Fetch")
                            }
                        })
            }
        }
        // Set straight away from the presenter's value; a later permission callback may overwrite
        // it.
        requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = isEnabled
    }

    /**
     * An OnClickListener on a Switch runs after the switch has flipped, so isChecked is the new
     * state. Cases in order: turning on without studio login shows an alert and flips back;
     * turning off asks for confirmation; turning on without camera and audio permission requests
     * them; otherwise the new state goes straight to the presenter.
     */
    private val videoCallToggleListener = View.OnClickListener { v ->
        val isChecked = requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked
        when {
            isChecked && !sessionPersistenceHelper.isStudioLoggedIn() -> {
                AlertDialog.Builder(requireContext()).setTitle(R.string.studio_login_alert_title)
                        .setMessage(R.string.studio_login_alert_description)
                        .setPositiveButton(R.string.alert_ok_button,
                                NoOpDialogClickListener)
                        .create().show()
                // isChecked is true in this branch, so this puts the switch back to off.
                requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = !isChecked
            }
            !isChecked -> {
                // Only OK sends the disable to the presenter. Cancel and back-dismiss call
                // toggle(), which sets the switch back to on without firing this click listener
                // again.
                AlertDialog.Builder(context, R.style.DefaultAlertDialog)
                        .setTitle(R.string.video_call_toggle_confirm_alert_title).setPositiveButton(
                                R.string.alert_ok_button) { _, _ ->
                            presenter.setVideoCallEnabled(false)
                        }.setNegativeButton(
                                R.string.alert_cancel_button) { _, _ ->
                            requireView().findViewById<Switch>(ViewIds.swVideoCall).run { toggle() }
                        }.setOnCancelListener {
                            requireView().findViewById<Switch>(ViewIds.swVideoCall).run { toggle() }
                        }.show()
            }
            // Here isChecked is true, so on denial !isChecked sends false and on grant isChecked
            // sends true, with the switch set to match either way.
            !permissionManager.hasPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) -> {
                permissionManager.requestPermissions(requireContext(),
                        true) { requestCode ->
                    permissionManager.askPermissions(this,
                            requestCode,
                            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                            onDenied = {
                                requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = false
                                presenter.setVideoCallEnabled(!isChecked)
                            },
                            onGranted = {
                                requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = true
                                presenter.setVideoCallEnabled(isChecked)
                                if (requestCode == 101) {
                                    AppLogger.debugMessage("ThreadsFragment. Video Call Permissions Granted - from Manual Update")
                                } else {
                                    AppLogger.debugMessage("ThreadsFragment. Video Call Permissions Granted - from Sever Fetch")
                                }
                            })
                }
            }
            else -> presenter.setVideoCallEnabled(isChecked)
        }
    }

    /**
     * The system permission dialog's answer arrives here and permissionManager turns grantResults
     * into Granted or Denied. Grant enables video calls on the presenter; denial disables them and
     * turns the switch off. The request code only chooses the log message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.handleRequestResult(grantResults) { action: PermissionManager.PermissionAction ->
            when (action) {
                is PermissionManager.PermissionAction.PermissionGranted -> {
                    presenter.setVideoCallEnabled(true)
                    if (requestCode == 101) {
                        AppLogger.debugMessage("ThreadsFragment. Video Call Permissions Granted - from Manual Update")
                    } else {
                        AppLogger.debugMessage("ThreadsFragment. Video Call Permissions Granted - from Sever Fetch")
                    }
                }
                is PermissionManager.PermissionAction.PermissionDenied -> {
                    presenter.setVideoCallEnabled(false)
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = false

                    if (requestCode == 101) {
                        AppLogger.debugMessage("ThreadsFragment. Video Call Permissions DENIED - from Manual Update")
                    } else {
                        requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked = false
                        AppLogger.debugMessage("ThreadsFragment. Video Call Permissions DENIED - from Sever Fetch")
                    }
                }
            }
        }
    }

    /**
     * The button adds nothing beyond the dialog's own dismiss on press.
     */
    object NoOpDialogClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    // Swallows drag gestures on the switch
    object ActionMoveTouchListener : View.OnTouchListener {

        /**
         * Returning true only for ACTION_MOVE lets down and up events reach the switch, so taps
         * still toggle it.
         */
        override fun onTouch(v: View?, event: MotionEvent) = event.actionMasked == MotionEvent.ACTION_MOVE
    }
}
