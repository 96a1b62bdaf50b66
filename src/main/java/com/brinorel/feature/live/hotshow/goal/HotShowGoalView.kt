/*
 * Custom widget showing hot-show goal progress: a collected-amount label, a goal label, a progress
 * bar and a fire animation once the goal is met. It injects its presenter and session helper at
 * construction, attaches the presenter when added to a window and destroys it when removed.
 * bindLifecycle should run before attachment; otherwise an error is logged and the presenter is
 * attached with a null lifecycle. Amounts are formatted with the credit type derived from stored
 * performer pricing.
 */
package com.brinorel.feature.live.hotshow.goal

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ErrorInfo
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.findActivity
import com.brinorel.ui.helpers.formatToCurrencyString
import com.brinorel.ui.helpers.formatWithIconForText
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.isVisible
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import com.brinorel.ui.helpers.toCreditType
import com.brinorel.ui.view.AbstractToggleView
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_hot_show_goal.view.*
import org.openapitools.client.models.PerformerPricingCreditDTO

class HotShowGoalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractToggleView(context, attrs, defStyleAttr), HotShowGoalContractView {

    @Inject
    lateinit var presenter: HotShowGoalContract.Presenter

    @Inject lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    private var lifecycle: Lifecycle? = null

    init {
        // Injection must precede resetProgress below, because setCollected reads
        // sessionPersistenceHelper for the credit type, and inflation must precede any access to
        // the layout's views.
        App.component().inject(this)
        inflate(context, R.layout.component_hot_show_goal, this)
        tvGoalLabel.text = context.getString(R.string.live_hot_show_progress_title)
        resetProgress()
    }

    private fun showFireAnimation() {
        // The visibility check keeps repeated updates at or above the goal from restarting an
        // animation already playing.
        if (!laFire.isVisible) {
            laFire.show()
            laFire.playAnimation()
        }
    }

    private fun getCreditType(): PerformerPricingCreditDTO {
        return sessionPersistenceHelper.performerPricing().toCreditType()
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    override fun resetProgress() {
        setCollected(0)
        laFire.pauseAnimation()
        laFire.hide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (lifecycle == null) {
            AppLogger.logError(
                HotShowGoalView::class.java.simpleName,
                IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments")
            )
        }
        presenter.attach(this, lifecycle)
    }
    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }
    override fun getActivityContext(): Context {
        return findActivity(context) ?: context
    }
    override fun setGoalVisible(visible: Boolean) {
        setVisible(visible)
    }
    override fun setCollected(collected: Int) {
        tvCollected.text = collected.formatWithIconForText(getCreditType(),tvCollected)
        pbGoal.progress = collected
        // The animation starts only for a nonzero amount reaching the bar maximum: with max 500,
        // 500 or 620 starts it and 499 does not; the nonzero check keeps a zero goal from
        // triggering on zero.
        if (collected != 0 && collected >= pbGoal.max) {
            showFireAnimation()
        }
    }
    override fun setGoal(goal: Int) {
        tvGoalCoins.text = " / ${goal.formatToCurrencyString(getCreditType())}"
        pbGoal.max = goal
    }
    override fun showError(error: ErrorInfo) {
    }
}
