/*
 * Supplies the five pages of the main screen's pager. Its navigators are field-injected from the
 * app component in init. Positions 0, 1 and 3 are built once through lazy properties and then
 * reused, so repeated getItem calls return the same instance. Position 2 and positions 4 and above
 * are not cached here.
 */
package com.brinorel.feature.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.brinorel.App
import com.brinorel.threads.ThreadsModule
import com.brinorel.jaws.connection.ContextInitializer
import com.brinorel.statistics.StatisticsNavigator
import com.brinorel.ui2.CachedFragmentPagerAdapter
import javax.inject.Inject

class MainPagerAdapter constructor(fragmentManager: FragmentManager) : CachedFragmentPagerAdapter(fragmentManager) {
    @Inject
    lateinit var threadsNavigator: ThreadsModule

    @Inject
    lateinit var mainNavigator: MainNavigator

    @Inject
    lateinit var statisticsNavigator: StatisticsNavigator

    @Inject
    lateinit var notificationHistoryNavigator: ContextInitializer

    /**
     * The lazy bodies read lateinit fields that only the inject call in init sets. Deferring
     * creation until getItem means they are never read before injection.
     */
    private val rootFragmentLazy = lazy {
        threadsNavigator.createRootComponent()
    }

    private val statisticsFragmentLazy = lazy {
        statisticsNavigator.createStatisticsFragment()
    }

    private val myContentFragmentLazy = lazy {
        notificationHistoryNavigator.getStore()
    }

    init {
        App.AppComponentProvider.component().inject(this)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                createRootFragment()
            }
            1 -> {
                createStatisticsFragment()
            }
            2 -> {
                // Position 2 gets a blank Fragment, a new one on each call.
                Fragment()
            }
            3 -> {
                createMyContentFragment()
            }
            else -> {
                // Positions 4 and above go to the navigator, which chooses the profile fragment
                // from remote config. With getCount at 5, the pager only reaches position 4.
                mainNavigator.getProfileFragment()
            }
        }
    }

    private fun createRootFragment() = rootFragmentLazy.value
    private fun createMyContentFragment() = myContentFragmentLazy.value
    private fun createStatisticsFragment() = statisticsFragmentLazy.value

    override fun getCount() = 5
}
