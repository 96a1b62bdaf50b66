/*
 * A toggle view that shows VIP goal progress on a seek bar the user cannot drag. progress marks
 * the minimum, secondaryProgress the collected credits and max the goal, and text labels mirror
 * the figures. Construction injects the presenter and inflates the layout. bindLifecycle must be
 * called before the view is attached, because onAttachedToWindow hands the stored lifecycle to
 * presenter.attach. Detaching destroys the presenter.
 */
package com.brinorel.feature.live.vip.goal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ErrorInfo
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.AbstractToggleView
import javax.inject.Inject

class LiveVipGoalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractToggleView(context, attrs, defStyleAttr), LiveVipGoalContractView {

    @Inject
    lateinit var presenter: LiveVipGoalContract.Presenter
    /**
     * Null until bindLifecycle is called. If it is still null at attach, an error is logged and
     * null is still passed to the presenter.
     */
    private var lifecycle: Lifecycle? = null

    init {
        App.component().inject(this)
        inflate(context, R.layout.component_live_vip_goal, this)

        findViewById<SeekBar>(ViewIds.sbGoal).run {
            setOnTouchListener(ConsumeTouchListener)
        }
    }

    // Consumes every touch so the user cannot drag the seek bar.
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycle ?: AppLogger.error(
            "LiveChatView",
            IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments")
        )
        presenter.attach(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    /**
     * Errors are ignored by this view.
     */
    override fun showError(error: ErrorInfo) = Unit

    /**
     * Falls back to the plain context when no activity is found.
     */
    override fun getCurrentContext(): Context = ViewUtils.getActivity(context) ?: context

    override fun setCollectedCredits(credits: Int) {
        findViewById<SeekBar>(ViewIds.sbGoal).run {
            // Collected credits are drawn as secondary progress against the max that
            // setGoalCredits sets.
            secondaryProgress = credits
        }

        findViewById<TextView>(ViewIds.tvCollectedCredits).run {
            text = "$credits"
        }
    }

    override fun setGoalCredits(credits: Int) {
        findViewById<TextView>(ViewIds.tvGoal).run {
            text = "$credits"
        }

        findViewById<SeekBar>(ViewIds.sbGoal).run {
            // The goal becomes the bar's max, so both progress values are scaled against it.
            // Example: max 200 with secondaryProgress 50 fills a quarter of the bar.
            max = credits
        }
    }

    override fun setMinimumCredits(credits: Int) {
        findViewById<SeekBar>(ViewIds.sbGoal).run {
            progress = credits
        }
    }

    override fun showSeekThumb() {
        // mutate gives this thumb its own drawable state, so the alpha change does not affect
        // other views that share the drawable.
        findViewById<SeekBar>(ViewIds.sbGoal).thumb.mutate().alpha = 255
    }

    override fun hideSeekThumb() {
        // Only the thumb turns transparent; the bar and its progress stay visible.
        findViewById<SeekBar>(ViewIds.sbGoal).thumb.mutate().alpha = 0
    }

    override fun resetProgress() {
        // After the generic reset, the collected credits and their label are zeroed here. Primary
        // progress and max are not touched by this method.
        ViewUtils.resetView(this)
        findViewById<SeekBar>(ViewIds.sbGoal).run { secondaryProgress = 0 }
        findViewById<TextView>(ViewIds.tvCollectedCredits).text = "0"
    }

    override fun dismissGoalNotice() {
        ViewUtils.dismissNotice(this)
    }

    override fun showRotation(rotation: OrientationChanged) {
        applyRotation(rotation)
    }
}
