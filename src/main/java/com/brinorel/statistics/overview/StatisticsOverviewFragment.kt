/*
 * Renders the statistics overview screen. The swipe-refresh spinner tracks loading, a label shows
 * current earnings, and a container is rebuilt with one LevelProgressView per income level. A
 * content group is revealed once data arrives. Pulling to refresh asks the presenter to reload,
 * and the dashboard button opens StatisticsActivity. The presenter comes from StatisticsComponent
 * through injectDependencies.
 */
package com.brinorel.statistics.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.statistics.StatisticsActivity
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseFragment
import com.brinorel.statistics.R
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.statistics.overview.viewmodel.IncomeGroupVM as IncomeGroupViewModel
import com.brinorel.statistics.view.LevelProgressView
import com.brinorel.ui.helpers.show

class StatisticsOverviewFragment : BaseFragment<StatisticsOverviewContract.Presenter>() , StatisticsOverviewView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_statistic_overview, container, false)

    override fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.rlRefresh).isRefreshing = true
    }

    override fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.rlRefresh).isRefreshing = false
    }

    override fun showEarningsAndLevels(
        currentEarnings: String,
        levels: List<IncomeGroupViewModel>
    ) {
        requireView().findViewById<TextView>(R.id.tvCurrentPeriodEarnings).text = currentEarnings

        // Old level rows are cleared first, so a refresh replaces them instead of appending a
        // second set.
        requireView().findViewById<LinearLayout>(R.id.llLevels).removeAllViews()

        levels.forEach {
            // Each income level model is bound to a fresh view, and rows are added in the list's
            // order.
            val levelProgressView = LevelProgressView(requireContext()).apply {
                this.bindLevelData(it)
            }
            requireView().findViewById<LinearLayout>(R.id.llLevels).addView(levelProgressView)
        }

        // The content group is shown only from this success path; an error leaves its visibility
        // unchanged.
        requireView().findViewById<Group>(R.id.groupContent).show()
    }

    override fun injectDependencies() {
        ComponentHolder.getComponent<StatisticsComponent>().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner started by this gesture stops only when the presenter calls hideLoading on
        // success or error.
        requireView().findViewById<SwipeRefreshLayout>(R.id.rlRefresh).setOnRefreshListener {
            presenter.loadOverview()
        }
        requireView().findViewById<View>(R.id.btnOpenDashboard).setOnClickListener {
            startActivity(StatisticsActivity.createIntent(requireContext()))
        }
    }
}
