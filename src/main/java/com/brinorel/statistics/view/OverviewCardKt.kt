package com.brinorel.statistics.view

import com.brinorel.statistics.dashboard.DashboardCards

/**
 * Display card type model in overview card
 */
fun OverviewCard.show(item: DashboardCards.Card){
    // Title is left untouched; only content, footer and background come from the card.
    setContent(item.content)
    setFooter(item.footer)
    setBackgroundResource(item.backgroundRes)
}
