/*
 * Abstract base activity that turns presenter calls into changes on the live-streaming screen: it
 * shows and hides the header, chat pager, side controls, quality, loading and error views, rewires
 * the chat constraints, and shows the watcher-list and admin-feedback dialogs. Subclasses supply
 * the portrait and landscape layouts, and rotate picks one of them when the reported Rotation
 * changes. The qualityVisible flag is set by setMuted and decides whether setVideoSize and
 * showPinnedState reveal qualityView. A KeyboardHeightProvider is created in onCreate; each height
 * it reports is stored in orientationAngle and passed to overridable hooks, and the provider is
 * closed in onDestroy. Both dialogs are created on first use and then reused.
 */
package com.brinorel.feature.live.streaming.activities

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintSet
import com.brinorel.feature.live.adminfeedback.AdminFeedbackData
import com.brinorel.feature.live.adminfeedback.AdminFeedbackDialog
import com.brinorel.feature.live.chat.mapper.ChatMessageViewModel
import com.brinorel.feature.live.streaming.LiveStreamingView
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.error.LiveError
import com.brinorel.feature.live.streaming.ui.error.LiveErrorRenderer
import com.brinorel.feature.live.streaming.viewmodel.LiveErrorViewModel
import com.brinorel.feature.live.streaming.viewmodel.LiveQualityViewModel
import com.brinorel.feature.live.watcherlist.LiveWatcherListDialog
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.modelcenter.R
import com.brinorel.ui.KeyboardHeightProvider
import com.brinorel.ui.helpers.ViewAnimations
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.dialog.MessageDialog
import kotlinx.android.synthetic.main.activity_live_streaming.*
import net.lanvarel.nanoStream.streamer.util.Rotation
import net.stream.rtmp.jni.BandwidthCheckResult
import thirdparty.android.ui.activity.util.ActivityUtils

abstract class LiveStreamingActivity<P : LiveStreamingView> : StreamActivity<P>() {
    /**
     * Created on first use by ensureWatcherListDialog, then reused by showChatMessage and
     * hideFeedback.
     */
    private var watcherListDialog: LiveWatcherListDialog? = null
    /**
     * Owned by this activity: setupOrientationObserver replaces it and onDestroy closes and clears
     * it.
     */
    private var orientationObserver: KeyboardHeightProvider? = null
    /**
     * Last height reported by the observer, starting at 0; subclasses read it through
     * getOrientationAngle.
     */
    private var orientationAngle = 0
    /**
     * Holds the last value given to setMuted; while false, setVideoSize and showPinnedState leave
     * qualityView hidden.
     */
    private var qualityVisible = false
    /**
     * Last rotation handled by rotate; it starts as null, so the first rotate call always passes
     * the change check.
     */
    var currentRotation: Rotation? = null
        private set
    lateinit var videoCallState: VideoCallManager
    lateinit var liveErrorRenderer: LiveErrorRenderer
    var adminFeedbackDialog: AdminFeedbackDialog? = null
    /**
     * Last data passed to showAdminFeedback; only this class can set it.
     */
    protected var adminFeedback: AdminFeedbackData? = null
        private set
    protected lateinit var privateEndedDialog: MessageDialog

    abstract fun setPortraitLayout(isReversed: Boolean)

    abstract fun setLandscapeLayout()

    protected fun setupOrientationObserver() {
        // Closing any earlier provider first means a second call replaces the observer rather than
        // leaving two attached to the window.
        orientationObserver?.close()

        orientationObserver = KeyboardHeightProvider(window, this).also { observer ->
            observer.show()
            observer.setListener(
                object : KeyboardHeightProvider.KeyboardHeightListener {
                    override fun onKeyboardHeightChanged(height: Int) {
                        // The presenter is told first and the value is stored before the hooks
                        // run, so getOrientationAngle already returns the new height inside them;
                        // e.g. 300 stores 300 and calls onOrientationAngleChanged(300), while 0
                        // stores 0 and calls onOrientationReset.
                        presenter.onFontSizeChanged(height)
                        setOrientationAngle(height)

                        if (height > 0) {
                            onOrientationAngleChanged(height)
                        } else {
                            onOrientationReset()
                        }
                    }
                },
            )
        }
    }

    /**
     * No-op defaults that subclasses override to react to observer heights.
     */
    open fun onOrientationAngleChanged(height: Int) = Unit

    open fun onOrientationReset() = Unit

    override fun onConnectionChanged(isConnected: Boolean) = Unit

    override fun onDestroy() {
        // The provider is released before super.onDestroy and nulled so that no listener keeps
        // calling into a destroyed activity.
        orientationObserver?.close()
        orientationObserver = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        presenter.onMuteChanged()
    }

    override fun showBandwidthResult(bandwidthCheckResult: BandwidthCheckResult) {
        // With no active network, networkInfo is null and the logged type becomes the text "null"
        // through toString.
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        logger.logBandwidthCheckResult(
            bandwidthCheckResult.minBitrate,
            bandwidthCheckResult.maxBitrate,
            bandwidthCheckResult.averageBitrate,
            bandwidthCheckResult.medianBitrate,
            networkInfo?.typeName.toString(),
        )
    }

    override fun setVideoSize(width: Int, height: Int) {
        showQualityIfVisible()
        qualityView.setVideoSize(width, height)
    }

    override fun showErrorState(liveError: LiveError) {
        liveErrorRenderer.render(activity = this, liveError = liveError)
    }

    override fun showPinnedState(liveQualityVM: LiveQualityViewModel) {
        showQualityIfVisible()
        qualityView.bind(liveQualityVM)
    }

    /**
     * super always runs; the layout hooks run only when the rotation differs from the last one, so
     * repeated reports of the same rotation don't rebuild the layout. E.g. ROTATION_180 gives
     * setPortraitLayout(true) and ROTATION_270 gives setLandscapeLayout(); any other value is
     * stored but changes no layout.
     */
    override fun rotate(rotation: Rotation) {
        super.rotate(rotation)
        if (currentRotation != rotation) {
            this.currentRotation = rotation

            when (rotation) {
                Rotation.ROTATION_0,
                Rotation.ROTATION_180,
                ->
                    setPortraitLayout(
                        isReversed =
                            when (rotation) {
                                Rotation.ROTATION_180 -> true
                                else -> false
                            },
                    )

                Rotation.ROTATION_90,
                Rotation.ROTATION_270,
                ->
                    setLandscapeLayout()

                else -> Unit
            }
        }
    }

    private fun showQualityIfVisible() {
        if (qualityVisible) {
            ViewUtils.show(view = qualityView)
        }
    }

    protected fun setOrientationAngle(orientationAngle: Int) {
        this.orientationAngle = orientationAngle
    }

    protected fun getOrientationAngle(): Int = orientationAngle

    /**
     * Asks to confirm ending the live; only the positive button calls presenter.hideControls.
     */
    override fun showStartButton() {
        MessageDialog(
            context = this,
            title = getString(R.string.live_end_confirmation_title),
            message = getString(R.string.live_end_confirmation_body),
            positiveText = getString(R.string.live_end_confirmation_end),
            onPositiveClick = { presenter.hideControls() },
        ).show()
    }

    /**
     * Synchronized on the activity; the dialog is shown under the "VIEWERS_LIST" tag before the
     * message is passed to it, then the overlay views behind it are hidden.
     */
    @Synchronized
    override fun showChatMessage(chatItemVM: ChatMessageViewModel) {
        ensureWatcherListDialog()
        watcherListDialog?.apply {
            show(supportFragmentManager, "VIEWERS_LIST")
            setChatMessage(chatItemVM)
        }

        ViewUtils.hide(view = liveHeaderView)
        ViewUtils.hide(view = liveChatPagerView)
        ViewUtils.hide(view = liveSideControlsView)
    }

    @Synchronized
    override fun hideFeedback() {
        ensureWatcherListDialog()
        watcherListDialog?.show(supportFragmentManager, "VIEWERS_LIST")

        ViewUtils.hide(liveHeaderView)
        ViewUtils.hide(liveChatPagerView)
        ViewUtils.hide(liveSideControlsView)
    }

    override fun setChatEnabled(enabled: Boolean) {
        // Starts from the container's current constraints and clears both bottom anchors, so each
        // branch rewires them from scratch; applyTo commits the result.
        ConstraintSet().apply {
            clone(clContainer)
            clear(R.id.pinnedMessagesView, ConstraintSet.BOTTOM)
            clear(R.id.liveChatPagerView, ConstraintSet.BOTTOM)
            // Enabled: pinned messages sit 16pt above the container bottom and the chat pager
            // stacks directly on top of them.
            if (enabled) {
                connect(
                    R.id.pinnedMessagesView,
                    ConstraintSet.BOTTOM,
                    R.id.clContainer,
                    ConstraintSet.BOTTOM,
                    resources
                        .getDimension(R.dimen.size_16pt)
                        .toInt(),
                )
                connect(
                    R.id.liveChatPagerView,
                    ConstraintSet.BOTTOM,
                    R.id.pinnedMessagesView,
                    ConstraintSet.TOP,
                    0,
                )
            } else {
                // Pinned messages are moved above the top edge of the container
                connect(
                    R.id.pinnedMessagesView,
                    ConstraintSet.BOTTOM,
                    R.id.clContainer,
                    ConstraintSet.TOP,
                    resources
                        .getDimension(R.dimen.size_16pt)
                        .toInt(),
                )
                // Disabled: the chat pager takes the container bottom itself.
                connect(
                    R.id.liveChatPagerView,
                    ConstraintSet.BOTTOM,
                    R.id.clContainer,
                    ConstraintSet.BOTTOM,
                    0,
                )
            }

            applyTo(clContainer)
        }
    }

    override fun hideError() {
        ViewUtils.hide(view = liveErrorView)
    }

    override fun setLoading(loading: Boolean) {
        // Loading shows ivBack instead of ivClose, fades in the dark background and moves the
        // guideline from 40% to 20%; the other path reverses all three steps.
        if (loading) {
            ViewUtils.hide(view = ivClose)
            ViewUtils.show(view = ivBack)
            ViewAnimations.fadeIn(
                view = clContainer,
                bgResId = R.color.black_63,
            )

            ViewAnimations.animateGuideline(
                guideline = horizontalGuideline,
                fromPercent = 0.4f,
                toPercent = 0.2f,
            )

            // Early return keeps the non-loading steps below from undoing the ones above.
            return
        }

        ViewUtils.show(view = ivClose)
        ViewUtils.hide(view = ivBack)
        ViewAnimations.fadeOut(
            view = clContainer,
            bgResId = R.color.black_63,
        )

        ViewAnimations.animateGuideline(
            guideline = horizontalGuideline,
            fromPercent = 0.2f,
            toPercent = 0.4f,
        )
    }

    override fun showAdminFeedback(feedback: AdminFeedbackData) {
        // Stored before the dialog is touched; the close listener is set again on every call and
        // leads to showStreamEnded.
        adminFeedback = feedback

        if (adminFeedbackDialog == null) {
            adminFeedbackDialog = AdminFeedbackDialog()
        }

        adminFeedbackDialog?.setOnCloseListener { showStreamEnded() }
        val layout =
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> R.layout.dialog_admin_feedback_land
                else -> R.layout.dialog_admin_feedback
            }

        // Local copy lets the mutable property be smart-cast after the null check.
        val dialog = adminFeedbackDialog
        if (dialog != null) {
            // Animates only on first display; when the dialog is already showing, its content is
            // rebound in place and show is skipped.
            showAdminFeedback(
                layout = layout,
                feedback = feedback,
                animate = !dialog.isFeedbackShowing(),
            )

            if (!dialog.isFeedbackShowing()) {
                dialog.show(
                    supportFragmentManager,
                    "TAG_ADMIN_FEEDBACK",
                )
            }
        }
    }

    override fun showMessage(remark: String) {
        // Posts to the UI thread so the presenter can call this from any thread.
        runOnUiThread { presenter.showToast(remark) }
    }

    override fun showLoadingIndicator() {
        // Chat pager and header are made invisible while the side controls go through hide;
        // setLoadingState differs by hiding the header.
        liveLoadingView.setState(LiveLoadingView.State.RECONNECTING)
        ViewUtils.invisible(liveChatPagerView)
        ViewUtils.invisible(liveHeaderView)
        ViewUtils.hide(liveSideControlsView)
    }

    override fun setMuted(muted: Boolean) {
        // Only hides at once; a true value takes effect on the next setVideoSize or
        // showPinnedState call.
        qualityVisible = muted
        if (!qualityVisible) {
            ViewUtils.hide(view = qualityView)
        }
    }

    override fun onStreamStarted() {
        ViewUtils.hide(liveLoadingView)
        ViewUtils.show(liveHeaderView)
        ViewUtils.show(liveChatPagerView)
        ViewUtils.show(liveSideControlsView)
    }

    override fun setLoadingState(liveLoadingState: LiveLoadingView.State) {
        liveLoadingView.setState(liveLoadingState)
        ViewUtils.invisible(liveChatPagerView)
        ViewUtils.hide(liveHeaderView)
        ViewUtils.hide(liveSideControlsView)
    }

    open fun showError(liveErrorVM: LiveErrorViewModel) {
        liveErrorView.setError(liveErrorVM = liveErrorVM)
        // onStreamStarted is used here to hide the loading view; the views it shows are hidden
        // again by the following lines, leaving liveErrorView's content and qualityView hidden.
        onStreamStarted()
        ViewUtils.hide(view = qualityView)
        ViewUtils.hide(view = liveHeaderView)
        ViewUtils.hide(view = liveChatPagerView)
        ViewUtils.hide(view = liveSideControlsView)
    }

    /**
     * Open so subclasses can change how the dialog is created; the call sites still use a
     * null-safe call afterwards.
     */
    open fun ensureWatcherListDialog() {
        if (watcherListDialog == null) {
            watcherListDialog = LiveWatcherListDialog()
        }
    }

    override fun showConnecting() {
        ActivityUtils.handle(this)
    }

    override fun hideRetryDialog() {
        ViewUtils.hide(view = tvSlowConnection)
    }

    override fun showBandwidthWarning() {
        ViewUtils.show(view = tvSlowConnection)
    }

    fun showAdminFeedback(
        layout: Int,
        feedback: AdminFeedbackData,
        animate: Boolean = false,
    ) {
        // Does nothing while adminFeedbackDialog is null; animate defaults to false when called
        // directly.
        adminFeedbackDialog?.bindFeedback(
            layout = layout,
            data = feedback,
            animate = animate,
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_live_streaming

    override fun close() {
        finish()
    }

    override fun setFullscreen(fullscreen: Boolean) {
        applyFullscreen(fullscreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        liveHeaderView.bindLifecycle(lifecycle)
        liveSideControlsView.bindLifecycle(lifecycle)
        // Safe call because the synthetic pinnedMessagesView property is nullable, unlike the
        // views above.
        pinnedMessagesView?.bindLifecycle(lifecycle)

        ivClose.setOnClickListener { presenter.onRetry() }

        // Back calls presenter.onPause and then hides the button itself; setLoading(true) shows it
        // again.
        ivBack.setOnClickListener {
            presenter.onPause()
            ViewUtils.hide(ivBack)
        }

        // The observer is installed last, after the click handlers above are set up.
        setupOrientationObserver()
    }
}
