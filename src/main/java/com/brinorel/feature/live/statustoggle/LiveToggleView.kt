/*
 * Shows the live chat status as a rotating toggle, backed by a presenter that receives user picks
 * and returns status, rotation and stream events. Dependencies are injected first, then the items
 * are built from a remote feature flag, then the adapter and selection listener are wired. Hosts
 * call bindLifecycle before attachment, attaching hands the view to the presenter, and detaching
 * destroys it.
 */
package com.brinorel.feature.live.statustoggle

import android.content.Context
import android.util.AttributeSet
import com.brinorel.App
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ErrorInfo
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.rotation.RotationRecyclerToggleView
import javax.inject.Inject

/**
 * Custom toggle view for switching the live chat status.
 *
 * Also applies stream rotation changes and reacts to the stream starting or stopping.
 */
class LiveToggleView
@JvmOverloads
constructor(ctx: Context, set: AttributeSet?) : RotationRecyclerToggleView(ctx, set), LiveStatusToggleView {

    @Inject lateinit var presenter: LiveStatusToggleContract.Presenter
    @Inject lateinit var appInformation: AppInformation
    @Inject lateinit var featureConfigHelper: RemoteConfigManager

    private var lifecycle: androidx.lifecycle.Lifecycle? = null
    private var selectedIndex: Int = 0

    init {
        // Must stay above the items initializer, which reads featureConfigHelper. Kotlin runs
        // initializers in source order, so moving this block later would read an uninitialized
        // lateinit.
        App.appComponentProvider.get().inject(this)
    }

    // Positions matter: 0 is FREE and 1 is MEMBER, matching the indexes showStatus selects.
    // Without the flag, only FREE exists.
    private val items = if (!featureConfigHelper.isMemberChatAreaEnabled()) {
        listOf(
            LiveStatusItem(LiveStatus.FREE, R.string.live_access_toggler_live, true)
        )
    } else {
        listOf(
            LiveStatusItem(LiveStatus.FREE, R.string.live_free_chat, true),
            LiveStatusItem(LiveStatus.MEMBER, R.string.live_member_chat)
        )
    }

    init {
        adapter.setData(items)
        adapter = adapter

        setItemSelectedListener {
            // Example: picking index 1 while at 0 moves the adapter item from 0 to 1 and records
            // 1. Re-picking the current index skips the move but still reports the status.
            if (it != selectedIndex) {
                adapter.onItemMoved(selectedIndex, it)
                selectedIndex = it
            }
            presenter.updateStatus(items[it].contentType)
        }

        // Disable the toggle for non-production builds
        if (!appInformation.isProduction()) {
            disable()
        }
    }

    override fun showStatus(liveStatus: LiveStatus) {
        // Any other status hides the toggle entirely.
        when (liveStatus) {
            LiveStatus.FREE -> {
                ViewUtils.show(this)
                selectItem(0)
            }

            LiveStatus.MEMBER -> {
                ViewUtils.show(this)
                selectItem(1)
            }

            else -> ViewUtils.hide(this)
        }
    }

    override fun showRotation(rotation: LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged) {
        applyRotation(rotation)
    }

    override fun setChatEnabled(isStreamRunning: Boolean) {
        // The toggle stays hidden while no stream runs.
        ViewUtils.setVisible(this, isStreamRunning)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing lifecycle is only logged, and the presenter still attaches with null.
        if (lifecycle == null) AppLogger.logger.error("LiveChatView", IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments"))
        presenter.attach(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    override fun showError(error: ErrorInfo) {
        // todo: implement me
    }

    override fun getHostContext(): Context {
        return ViewUtils.findActivity(context) ?: context
    }

    // Attaches the presenter immediately and stores the lifecycle for later attachments.
    fun bindLifecycle(lifecycle: androidx.lifecycle.Lifecycle) {
        presenter.attach(this, lifecycle)
        this.lifecycle = lifecycle
    }
}
