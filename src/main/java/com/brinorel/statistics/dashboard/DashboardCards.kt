package com.brinorel.statistics.dashboard

import androidx.annotation.DrawableRes

/** The statistics dashboard's cards. */
class DashboardCards {
    /** One card as an overview card shows it: its value, its footer and its background. */
    open class Card(val content: String, val footer: String, @DrawableRes val backgroundRes: Int)
}
