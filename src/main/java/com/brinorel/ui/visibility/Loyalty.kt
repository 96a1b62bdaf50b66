package com.brinorel.ui.visibility

/** A member's loyalty level as the conversation screen's menu shows it. */
typealias Loyalty = LoyaltyLevelViewModel
