/*
 * Formatted row for one awards entry; prizeIcon and prizeColor hold resource ids, or null when no
 * medal or tint applies.
 */
package com.brinorel.feature.awards.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class AwardsItemVM(
        val rank: String,
        val avatar: String?,
        val displayName: String,
        val points: String,
        val prize: String,
        @DrawableRes val prizeIcon: Int?,
        @ColorRes val prizeColor: Int?,
        val isCurrentUser: Boolean
)
