/*
 * Holds one leaderboard row, built from a single competitor position.
 */
package com.brinorel.feature.awards.domain.model

data class AwardsItemBO(
    val rank: Int,
    val avatar: String?,
    val displayName: String,
    val points: Int,
    val prize: Int,
    val isCurrentUser: Boolean,
)
