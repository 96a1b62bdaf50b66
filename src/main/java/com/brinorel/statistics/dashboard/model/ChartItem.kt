package com.brinorel.statistics.dashboard.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** A row of the dashboard's chart: what it counts, its value, its share of the whole in percent and its colour. */
data class ChartItem(@StringRes val labelResId: Int, val value: String, val percent: Int, @ColorRes val colorRes: Int)
