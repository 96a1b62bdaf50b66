/*
 * Swaps the live view for a plain centered text that holds the error's title and message, then
 * makes itself visible.
 */
package com.brinorel.feature.live.streaming.ui.error

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import javax.inject.Inject
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.viewmodel.LiveErrorViewModel
import com.brinorel.session.SessionPersistenceHelper

/** Covers the live screen when the stream fails. */
class LiveErrorScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Filled by injection; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appInformation: AppInformation

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    /** Shows the error's title and message in place of the stream. */
    fun setError(liveErrorVM: LiveErrorViewModel) {
        // Clearing first means a second error replaces the earlier text instead of stacking under
        // it.
        removeAllViews()
        addView(TextView(context).apply {
            // The title goes on the first line and the message on the second.
            text = "${liveErrorVM.title}\n${liveErrorVM.message}"
            gravity = Gravity.CENTER
        })
        visibility = VISIBLE
    }
}
