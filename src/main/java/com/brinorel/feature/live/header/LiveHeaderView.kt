/*
 * Renders the live stream header: a status label, a name badge, viewer counts, show text, and a
 * chronometer that either counts up or shows a countdown. An injected presenter drives it through
 * LiveHeaderViewContract. The presenter is attached when the view joins a window, using the
 * lifecycle handed over by bindLifecycle, and destroyed when the view leaves. A single
 * CountDownTimer field is shared by the countdown methods. Each path that starts or resets timing
 * cancels it first, so a new countdown replaces the previous one rather than running alongside it.
 * Taps on the counts or the name call startLive.
 */
package com.brinorel.feature.live.header

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.lifecycle.Lifecycle
import com.brinorel.App
import com.brinorel.StyleableAttrs
import com.brinorel.ViewIds
import com.brinorel.config.AppInformation
import com.brinorel.audio.Logger
import com.brinorel.audio.AppVersionInfo
import com.brinorel.common.base.ErrorInfo
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ContextColorUtils
import com.brinorel.ui.helpers.CountdownHelper
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.helpers.ViewUtils.hide
import com.brinorel.ui.helpers.ViewUtils.show
import com.brinorel.ui.helpers.ViewUtils.showIf
import com.brinorel.ui.format.CreditFormatter
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LiveHeaderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), LiveHeaderViewContract {

    // Single countdown shared by showRemainingTime and showLiveDuration; it is null whenever no
    // countdown is pending, which cancelTimer restores.
    private var countDownTimer: CountDownTimer? = null

    @Inject
    lateinit var presenter: LiveHeaderContract.Presenter

    @Inject
    lateinit var appInformation: AppInformation

    private var lifecycle: Lifecycle? = null

    // Read lazily on first use inside init, which comes after the inject call, so appInformation
    // is already set by then.
    private val influencerLayoutFlag by lazy { appInformation.isProduction() }

    // Filled from the first styleable attribute, defaulting to true; when false, the count views
    // are shown no matter what the count is.
    private var showViewerCount = true

    init {
        // Injection has to come before the layout choice below, because that choice reads
        // appInformation.
        App.AppComponentProvider.appComponent().inject(this)
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.LiveHeaderView,
            0,
            0
        )
        // Recycling in finally returns the TypedArray even if reading the attribute throws.
        try {
            showViewerCount =
                typedArray.getBoolean(0, true)
        } finally {
            typedArray.recycle()
        }

        // When isProduction() is true this inflates component_live_header_view, otherwise the
        // influencery variant; both layouts must provide every id looked up in this class.
        inflate(context, if (useInfluencerLayout()) {
            R.layout.component_live_header_view
        } else {
            R.layout.component_live_header_view_influencery
        }, this)

        findViewById<View>(ViewIds.llUserCount).setOnClickListener {
            presenter.startLive()
        }

        findViewById<LinearLayout>(ViewIds.llNameContainer).setOnClickListener {
            presenter.startLive()
        }

        // The long press that stops the live is only wired when logging is enabled.
        if (AppVersionInfo.isLoggingEnabled()) {
            findViewById<TextView>(ViewIds.tvLiveStatus).setOnLongClickListener {
                presenter.stopLive()
                true
            }
        }
    }

    // Used for LOADING; the counts, name container and show content keep whatever state they had.
    private fun hideLiveHeader() {
        findViewById<Chronometer>(ViewIds.cLiveDuration).hide()
        findViewById<TextView>(ViewIds.tvLiveStatus).hide()
        findViewById<TextView>(ViewIds.tvLiveStatusDivider).hide()
        findViewById<TextView>(ViewIds.tvName).hide()
    }

    // Cancels any countdown and sets the chronometer base to now without starting it, so a later
    // start counts from zero.
    private fun resetChronometer() {
        cancelTimer()
        findViewById<Chronometer>(ViewIds.cLiveDuration).base = SystemClock.elapsedRealtime()
    }

    private fun showStatus(status: String) {
        findViewById<Chronometer>(ViewIds.cLiveDuration).show()
        findViewById<TextView>(ViewIds.tvLiveStatus).show()
        findViewById<TextView>(ViewIds.tvLiveStatusDivider).show()
        findViewById<TextView>(ViewIds.tvLiveStatus).text = status

        // With showViewerCount false the count views are forced visible here; with it true,
        // setUserCounts decides by the count.
        if (!showViewerCount) {
            findViewById<View>(ViewIds.llUserCount).show()
            findViewById<Placeholder>(ViewIds.phViewerCounterMiddle).show()
            findViewById<TextView>(ViewIds.tvMemberCount).show()
            findViewById<TextView>(ViewIds.tvGuestCount).show()
        }
    }

    /**
     * Displays the remaining time of a hot show, counting down until the show is finished.
     */
    override fun showRemainingTime(remainingMinutes: Int, doOnFinish: () -> Unit) {
        // Stopping the chronometer keeps its own ticking from overwriting the countdown text. For
        // example, 3 minutes gives 180000 ms, and the label updates about once a second until
        // doOnFinish runs.
        findViewById<Chronometer>(ViewIds.cLiveDuration).stop()
        cancelTimer()
        scheduleTimer(remainingMinutes, {
            findViewById<Chronometer>(ViewIds.cLiveDuration)
                .setText(context.getString(
                    R.string.live_hot_show_remaining,
                    CountdownHelper.formatCountdown(it)
                ))
        }, doOnFinish)
    }

    override fun setUserCounts(memberCount: Int, guestCount: Int) {
        // Members and guests are summed, so 2 and 5 show 7 in tvGuestCount; at 0 the count views
        // hide unless showViewerCount is false.
        val count = memberCount + guestCount
        findViewById<View>(ViewIds.llUserCount)
            .showIf(!showViewerCount || count > 0)
        findViewById<TextView>(ViewIds.tvGuestCount)
            .showIf(!showViewerCount || count > 0)
        findViewById<TextView>(ViewIds.tvGuestCount).text = CreditFormatter.format(count)
    }

    override fun showLiveDuration(minutes: Int) {
        // Counts down from the given minutes and shows the formatted remaining time; scheduleTimer
        // cancels any previous countdown.
        findViewById<Chronometer>(ViewIds.cLiveDuration).stop()
        scheduleTimer(minutes, {
            findViewById<Chronometer>(ViewIds.cLiveDuration)
                .text = CountdownHelper.formatCountdown(it)
        })
    }

    // Must be called before the view is attached to a window, since onAttachedToWindow passes this
    // value to the presenter.
    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    private fun useInfluencerLayout() = influencerLayoutFlag

    // Counts up from zero; the countdown is cancelled first so its ticks cannot overwrite the
    // chronometer.
    override fun startLiveDuration() {
        cancelTimer()
        findViewById<Chronometer>(ViewIds.cLiveDuration).base =
            SystemClock.elapsedRealtime()
        findViewById<Chronometer>(ViewIds.cLiveDuration).start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing lifecycle is only logged; the presenter is still attached, with null.
        if (lifecycle == null) {
            Logger.error(
                "LiveChatView",
                IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments")
            )
        }
        presenter.attach(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        // The presenter is destroyed first, then the timer is cancelled so no tick reaches the
        // view after detach.
        presenter.destroy()
        cancelTimer()
        super.onDetachedFromWindow()
    }

    // Falls back to the raw context when no activity is found behind it.
    override fun getHostContext(): Context = ViewUtils.getActivity(context)
        ?: context

    override fun setContentHidden(hidden: Boolean) {
        ViewUtils.setShown(this, !hidden)
    }

    override fun setMember(userNick: String) {
        findViewById<TextView>(ViewIds.tvName).text = userNick
        findViewById<TextView>(ViewIds.tvName).show()
        // Zeroing the counts hides the count views unless showViewerCount is false.
        setUserCounts(0, 0)
    }

    override fun setShowContent(content: String) {
        findViewById<TextView>(ViewIds.tvShowContent).text = content
    }

    // Each listed status sets its label through showStatus and adjusts backgrounds and badges;
    // unlisted statuses leave the header unchanged.
    override fun setStatus(status: LiveStatus) {
        when (status) {
            LiveStatus.FREE, LiveStatus.MEMBER -> {
                showStatus(context.getString(R.string.live_chat_category_live))
                findViewById<View>(ViewIds.llUserCount)
                    .setBackgroundResource(R.drawable.bg_cornered_okinawa)

                findViewById<LinearLayout>(ViewIds.llNameContainer).hide()
                findViewById<TextView>(ViewIds.tvShowContent).hide()
            }
            LiveStatus.PRIVATE -> {
                showStatus(context.getString(R.string.live_chat_category_private))

                findViewById<LinearLayout>(ViewIds.llNameContainer)
                    .background = ContextColorUtils.getCompatDrawable(
                    context, R.drawable.bg_cornered_orange
                )
                setUserCounts(0, 0)
                findViewById<LinearLayout>(ViewIds.llNameContainer).show()
                findViewById<ImageView>(ViewIds.ivAdminHeadphones).hide()

                // Only the left padding changes, to 16pt for private; the other sides are kept.
                findViewById<TextView>(ViewIds.tvName)
                    .setPadding(
                        resources.getDimensionPixelSize(R.dimen.size_16pt),
                        findViewById<TextView>(ViewIds.tvName).paddingTop,
                        findViewById<TextView>(ViewIds.tvName).paddingRight,
                        findViewById<TextView>(ViewIds.tvName).paddingBottom
                    )
                findViewById<TextView>(ViewIds.tvName).requestLayout()
            }
            LiveStatus.ADMIN -> {
                showStatus(context.getString(R.string.live_chat_category_admin))
                findViewById<LinearLayout>(ViewIds.llNameContainer)
                    .background = context.getDrawable(R.drawable.bg_admin_name_gradient)
                // Admin uses a 4pt left padding; the other sides are kept.
                findViewById<TextView>(ViewIds.tvName).setPadding(
                    resources.getDimensionPixelSize(R.dimen.size_4pt),
                    findViewById<TextView>(ViewIds.tvName).paddingTop,
                    findViewById<TextView>(ViewIds.tvName).paddingRight,
                    findViewById<TextView>(ViewIds.tvName).paddingBottom
                )
                findViewById<LinearLayout>(ViewIds.llNameContainer).show()
                findViewById<ImageView>(ViewIds.ivAdminHeadphones).show()
            }
            LiveStatus.LOADING -> hideLiveHeader()
            LiveStatus.PRE_VIP_SHOW, LiveStatus.VIP_COUNTDOWN -> {
                showStatus(context.getString(R.string.live_vip_status_pre_vip_show))
            }
            LiveStatus.VIP_SHOW -> {
                findViewById<View>(ViewIds.llUserCount)
                    .setBackgroundResource(R.drawable.bg_cornered_vip)
                showStatus(context.getString(R.string.live_vip_status_vip_show))
            }

            LiveStatus.HOT_SHOW -> {
                findViewById<View>(ViewIds.llUserCount)
                    .setBackgroundResource(R.drawable.bg_cornered_hot_show)
                showStatus(context.getString(R.string.live_hot_show_settings_page_title))
                // Cancels any running countdown and resets the base; the chronometer is not
                // started here.
                resetChronometer()
                findViewById<TextView>(ViewIds.tvShowContent).show()
            }
            else -> Unit
        }
    }

    // Errors from the presenter are ignored by this view.
    override fun onError(error: ErrorInfo) = Unit

    // Nulling the field makes repeated calls no-ops.
    override fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun scheduleTimer(
        minutes: Int,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit = {}
    ) {
        cancelTimer()
        // The total is the minutes converted to milliseconds, ticking every 1000 ms; 0 minutes
        // gives 0 ms, which finishes at once.
        countDownTimer = object : CountDownTimer(TimeUnit.MINUTES.toMillis(minutes.toLong()), 1000L) {

            override fun onTick(millisUntilFinished: Long) = onTick(millisUntilFinished)

            // After the caller's callback, resetChronometer cancels and clears this finished timer
            // and resets the base.
            override fun onFinish() {
                onFinish()
                resetChronometer()
            }
        }
        countDownTimer?.start()
    }
}
