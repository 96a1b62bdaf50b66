package com.brinorel.feature.live.watcherlist.model

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.LoyaltyData

/** A member watching the live show: the session they watch from, their nick and their loyalty level. */
data class WatcherItem(val id: String, val userNick: String, val loyaltyLevel: LoyaltyData?)

/** The live screen's name for a watching member. */
typealias WatcherMember = WatcherItem
