/*
 * Shows the user's awards status in one of three states: a requirements checklist with progress, a
 * leaderboard of winners with the round's remaining time, or an error panel. The presenter drives
 * it through the AwardsView callbacks, and each callback picks the visible sections and fills them
 * from a view model. Both content states can start a one-second java.util.Timer whose task hops to
 * the UI thread to refresh a countdown label. The latest timer is kept in roundTimer so onDestroy
 * can stop it.
 */
package com.brinorel.feature.awards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.brinorel.App
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.inflate
import com.brinorel.image.loadUrl
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.feature.awards.model.AwardsItemVM
import com.brinorel.feature.awards.model.AwardsVM
import com.brinorel.feature.awards.model.RequirementVM
import com.brinorel.feature.awards.model.RequirementsVM
import com.brinorel.feature.main.MainNavigator
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setIcon
import com.brinorel.ui.helpers.setTextColorRes
import com.brinorel.ui.helpers.show
import com.brinorel.ui.helpers.startCountdown
import com.brinorel.ui.helpers.underline
import com.brinorel.ui.helpers.visibleIf
import kotlinx.android.synthetic.main.activity_awards.*
import kotlinx.android.synthetic.main.item_awards_requirement.view.*
import kotlinx.android.synthetic.main.item_awards_winner.view.*
import kotlinx.android.synthetic.main.view_awards_error.view.headerView
import kotlinx.android.synthetic.main.view_awards_header.view.tvDescription
import kotlinx.android.synthetic.main.view_awards_header.view.tvTitle
import org.threeten.bp.OffsetDateTime
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Injected fields are lateinit and are set only by injectDependencies, so they must not be read
 * before that call.
 */
class AwardsActivity : BaseActivity2<AwardsContract.Presenter>(), AwardsView {

    @Inject
    lateinit var appInformation: AppInformation
    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager
    /**
     * Supplies the avatar URL for both the normal header and the error header.
     */
    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper
    @Inject
    lateinit var mainNavigator: MainNavigator

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen needs no arguments to open.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AwardsActivity::class.java)
        }

        /**
         * Returns exactly what createIntent returns.
         */
        fun launcher(context: Context): Intent = createIntent(context)
    }

    /**
     * Holds the most recently started countdown timer from either content state, and a new start
     * overwrites it. onDestroy cancels whichever timer it references at that point.
     */
    private var roundTimer: Timer? = null

    public override fun injectDependencies() {
        // Fills the @Inject fields from the application-wide component.
        App.component.inject(this)
    }

    override fun getNetworkMessageView(): FrameLayout = flNetworkMessage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_awards)

        setSupportActionBar(tbHeader)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        awardsHeaderView.avAvatar.loadUrl(
            sessionPersistenceHelper.getAvatarUrl(),
            placeholder = R.drawable.profile_placeholder
        )
        // The read-more link is hidden in production builds. In other builds it is underlined and
        // asks the presenter to open the awards website.
        if (appInformation.isProduction()) {
            tvReadMoreAboutAwards.hide()
        } else {
            tvReadMoreAboutAwards.underline()
            tvReadMoreAboutAwards.setOnClickListener {
                presenter.openAwardsWebsite()
            }
        }
    }

    override fun onDestroy() {
        roundTimer?.cancel()
        super.onDestroy()
    }

    override fun showLoading() {
        flLoading.show()
    }

    override fun hideLoading() {
        flLoading.hide()
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        toggleNetworkMessage(visible, flNetworkMessage)
    }

    /**
     * Requirements state: the scroll content is shown with the competitor list hidden, and the
     * header keeps only its title. The read-more link turns grey here and primary-coloured in the
     * leaderboard state.
     */
    override fun showRequirements(requirementsVM: RequirementsVM) {
        svAwards.show()
        competitors.hide()
        requirements.show()

        awardsHeaderView.tvTitle.text = requirementsVM.title
        awardsHeaderView.tvDescription.hide()

        requirements.tvTitle.text = requirementsVM.requirementTitle

        tvReadMoreAboutAwards.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_color_grey
            )
        )

        val endTime = requirementsVM.endTime
        if (endTime != null) {
            tvTimeLeft.show()
            // The label is written before the check, so a negative time still shows once. The
            // per-second timer starts only when hours, minutes and seconds add up to zero or more.
            endTime.startCountdown { hours, minutes, seconds ->
                tvTimeLeft.text =
                    getString(R.string.awards_requirements_time_left, hours, minutes)
                if (hours + minutes + seconds < 0) return@startCountdown
                // keep the remaining time updated every second
                startRequirementsTimer(endTime)
            }
        } else {
            tvTimeLeft.hide()
        }

        tvCompleted.text = requirementsVM.completion
        // The bar's maximum is the total requirement count and its progress the completed count,
        // so 3 of 5 fills 60%.
        pbCompletion.max = requirementsVM.requirementCount
        pbCompletion.progress = requirementsVM.completedRequirementCount
        // A null requirement list adds no rows. Rows are appended to whatever the container
        // already holds.
        requirementsVM.requirements?.forEach {
            llRequirementContainer.addView(createRequirementView(it))
        }
    }

    private fun startRequirementsTimer(time: OffsetDateTime) {
        // The timer thread is non-daemon. The task runs immediately (0 ms delay) and then every
        // 1000 ms.
        roundTimer = Timer("timer", false)
        roundTimer?.scheduleAtFixedRate(RequirementsTimerTask(time), 0, 1000)
    }

    /**
     * Inflates one checklist row. The name and completion text share the colour resource given by
     * the view model.
     */
    private fun createRequirementView(requirementVM: RequirementVM): View {
        val requirementView =
            llRequirementContainer.inflate(R.layout.item_awards_requirement)
        requirementView.tvRequirementItemText.text = requirementVM.name
        requirementView.tvRequirementItemText.setIcon(requirementVM.icon)
        requirementView.tvRequirementItemText.setTextColor(
            ContextCompat.getColor(
                requirementView.context,
                requirementVM.color
            )
        )
        requirementView.tvRequirementItemCompleted.text = requirementVM.completion
        requirementView.tvRequirementItemCompleted.setTextColor(
            ContextCompat.getColor(
                requirementView.context,
                requirementVM.color
            )
        )
        return requirementView
    }

    private fun createWinnerView(awardsItem: AwardsItemVM): View {
        val item = llWinnersContainer.inflate(R.layout.item_awards_winner)
        item.tvRank.text = awardsItem.rank
        item.avAvatar.loadUrl(awardsItem.avatar, placeholder = R.drawable.profile_placeholder)
        item.tvDisplayName.text = awardsItem.displayName
        item.tvPoints.text = awardsItem.points

        // With the prize-rewards flag off, no prize text is set and the icon-to-text padding is
        // zeroed, so only an icon, if any, remains.
        if (featureConfigHelper.isDailyAwardsPriceRewardsEnabled()) {
            item.tvPrize.text = awardsItem.prize
        } else {
            item.tvPrize.compoundDrawablePadding = 0
        }

        // Colour and icon are applied only when the view model provides them.
        awardsItem.prizeColor?.let {
            item.tvPrize.setTextColorRes(it)
        }

        awardsItem.prizeIcon?.let {
            item.tvPrize.setIcon(it)
        }

        // The current user's row gets a highlighted background and white text. This runs after the
        // prize colour, so white wins on that row.
        if (awardsItem.isCurrentUser) {
            item.background =
                ResourcesCompat.getDrawable(item.resources, R.drawable.bg_awards_current, theme)
            item.tvRank.setTextColorRes(R.color.white)
            item.tvDisplayName.setTextColorRes(R.color.white)
            item.tvPoints.setTextColorRes(R.color.white)
            item.tvPrize.setTextColorRes(R.color.white)
        }

        return item
    }

    /**
     * Builds a dotted separator. Its padding is left 0, top 8pt, right 24pt and bottom 8pt, taken
     * from dimension resources.
     */
    private fun createDividerView(): View {
        val view = ImageView(this)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        view.setImageDrawable(
            ResourcesCompat.getDrawable(
                view.resources,
                R.drawable.ic_dots,
                theme
            )
        )
        view.setPadding(
            0,
            view.resources.getDimensionPixelSize(R.dimen.size_8pt),
            view.resources.getDimensionPixelSize(R.dimen.size_24pt),
            view.resources.getDimensionPixelSize(R.dimen.size_8pt)
        )
        return view
    }

    override fun showNoRequirements() {
        showErrorState(
            R.string.awards_not_in_awards_position,
            R.string.awards_unknown_requirement_error_description
        )
    }

    override fun showNotInAwards() {
        showErrorState(
            R.string.awards_not_in_awards_error_title,
            R.string.awards_not_in_awards_error_description
        )
    }

    override fun showError() {
        showErrorState(R.string.awards_error_position, R.string.awards_error_description)
    }

    /**
     * Hides the scroll content and shows the error panel with the given title and description
     * string resources.
     */
    private fun showErrorState(title: Int, description: Int) {
        svAwards.hide()
        awardsErrorView.show()
        // The support button is visible only when support chat is enabled in remote config. Its
        // click handler calls mainNavigator.openLogin.
        btnContactSupport.visibleIf(featureConfigHelper.isSupportChatEnabled())
        btnContactSupport.setOnClickListener {
            mainNavigator.openLogin(this)
        }

        awardsErrorView.headerView.avAvatar.loadUrl(
            sessionPersistenceHelper.getAvatarUrl(),
            placeholder = R.drawable.profile_placeholder
        )
        awardsErrorView.headerView.tvTitle.text = getString(title)
        awardsErrorView.headerView.tvDescription.text = getString(description)
    }

    /**
     * Leaderboard state: shows the competitor list, hides the requirements, and fills the header
     * from the current user's avatar, the title and the description.
     */
    override fun showRequirement(awards: AwardsVM) {

        svAwards.show()
        competitors.show()
        requirements.hide()

        awardsHeaderView.avAvatar.loadUrl(
            awards.currentUser.avatar,
            placeholder = R.drawable.profile_placeholder
        )
        awardsHeaderView.tvTitle.text = awards.title
        awardsHeaderView.tvDescription.text = awards.description
        awardsHeaderView.tvDescription.show()
        tvReadMoreAboutAwards.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )

        val endTime = awards.endTime
        if (endTime != null) {
            tvRemainingTime.show()
            // A negative sum shows the round-ended text and starts no timer. Otherwise the hours,
            // minutes and seconds are shown and the per-second timer is started.
            endTime.startCountdown { hours, minutes, seconds ->
                if (hours + minutes + seconds < 0) {
                    tvRemainingTime.text = getString(R.string.awards_round_ended)
                } else {
                    tvRemainingTime.text =
                        getString(R.string.awards_round_ends, hours, minutes, seconds)
                    // keep the remaining time updated every second
                    startRemainingTimer(endTime)
                }
            }
        } else {
            tvRemainingTime.hide()
        }

        // Winner rows are appended in the order of the winners list.
        awards.winners.forEach {
            llWinnersContainer.addView(createWinnerView(it))
        }

        // the current user is appended below the winners, separated by a divider
        if (awards.notInTop5) {
            // When the user is outside the top five, a divider and the user's own row follow the
            // winners.
            llWinnersContainer.addView(createDividerView())
            llWinnersContainer.addView(createWinnerView(awards.currentUser))
        }
    }

    private fun startRemainingTimer(time: OffsetDateTime) {
        roundTimer = Timer("timer", false)
        roundTimer?.scheduleAtFixedRate(RoundTimerTask(time), 0, 1000)
    }

    /**
     * Inner class, so it can reach the activity's views and getString.
     */
    private inner class RoundTimerTask(private val time: OffsetDateTime) : TimerTask() {

        override fun run() {
            // TimerTask.run runs on the timer thread, so view updates are posted to the main
            // thread.
            runOnUiThread {
                time.startCountdown { hours, minutes, seconds ->
                    if (hours + minutes + seconds < 0) {
                        tvRemainingTime.text = getString(R.string.awards_round_ended)
                        // Cancels this TimerTask, so no further runs are scheduled. The Timer
                        // thread itself is cancelled only through roundTimer in onDestroy.
                        cancel()
                        return@startCountdown
                    }
                    tvRemainingTime.text =
                        getString(R.string.awards_round_ends, hours, minutes, seconds)
                }
            }
        }
    }

    private inner class RequirementsTimerTask(private val time: OffsetDateTime) : TimerTask() {
        override fun run() {
            runOnUiThread {
                time.startCountdown { hours, minutes, seconds ->
                    if (hours + minutes + seconds <= 0) {
                        cancel()
                        if (hours + minutes + seconds < 0) return@startCountdown
                    }
                    tvTimeLeft.text =
                        getString(R.string.awards_requirements_time_left, hours, minutes)
                }
            }
        }
    }
}
