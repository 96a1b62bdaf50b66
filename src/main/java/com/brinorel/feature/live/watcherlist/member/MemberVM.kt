package com.brinorel.feature.live.watcherlist.member

import com.brinorel.ui.view.item.PriceOption

/**
 * A watcher as the list shows it: the nick, the session watched from, the loyalty level, and in a show the price
 * the member paid ([price]) and whether the member paid the most ([selected]).
 */
data class MemberVM(
    val name: String,
    val sessionId: String,
    val loyaltyLevel: Int = 0,
    var price: PriceOption? = null,
    var selected: Boolean = false,
)
