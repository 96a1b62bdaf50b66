package com.brinorel.statistics.dashboard.model

import androidx.annotation.DrawableRes
import com.brinorel.statistics.dashboard.DashboardCards

/** An overview card's figure, as the statistics mapper names it: the card that `OverviewCard.show` displays. */
class OverviewCardItem(label: String, secondaryLabel: String, @DrawableRes backgroundDrawableId: Int) :
    DashboardCards.Card(label, secondaryLabel, backgroundDrawableId)
