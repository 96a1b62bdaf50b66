package com.brinorel.statistics.dashboard

import androidx.fragment.app.Fragment

/**
 * The statistics dashboard page that `StatisticsComponent` injects. Nothing in the app creates it
 * (the statistics tab shows `StatisticsOverviewFragment`), so it has no content of its own.
 */
class DashboardFragment : Fragment()
