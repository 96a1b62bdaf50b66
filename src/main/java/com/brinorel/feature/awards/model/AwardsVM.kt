/*
 * Awards screen state: header texts, the winners list, the user's own row and the participation
 * flags.
 */
package com.brinorel.feature.awards.model

import org.threeten.bp.OffsetDateTime

data class AwardsVM(
        val title: String,
        val description: String,
        val endTime: OffsetDateTime?,
        val winners: List<AwardsItemVM>,
        val currentUser: AwardsItemVM,
        val isParticipating: Boolean,
        val notInTop5: Boolean,
)
