/*
 * Turns one domain awards entry into a display row: rank as text, points and prize as localized
 * strings, and a medal icon and tint for ranks 1 to 3. AwardsViewMapper calls it for each winner
 * and for the current user's entry, so the current-user flag decides whether the tint is applied.
 */
package com.brinorel.feature.awards.model

import com.brinorel.image.ResourceProvider
import com.brinorel.feature.awards.domain.model.AwardsItem
import com.brinorel.modelcenter.R

class AwardsItemMapper(private val resourceResolver: ResourceProvider) {

    fun mapItem(input: AwardsItem): AwardsItemVM {
        val rank = input.rank.toString()
        val avatar = input.avatar
        val displayName = input.displayName
        // Only exactly 1 point picks the singular string; every other count, including 0 and
        // negative values, uses the plural string.
        val points = if (input.points == 1) {
            resourceResolver.getFormattedString(R.string.awards_points_singular, 1)
        } else {
            resourceResolver.getFormattedString(R.string.awards_points_plural, input.points)
        }
        val prize = resourceResolver.getFormattedString(R.string.awards_prize, input.prize)
        // Ranks 1 to 3 get a medal drawable; rank 4 or any other value gives null, so the row has
        // no icon.
        val prizeIcon = when (input.rank) {
            1 -> R.drawable.ic_awards_circle_gold
            2 -> R.drawable.ic_awards_circle_silver
            3 -> R.drawable.ic_awards_circle_bronze
            else -> null
        }
        // The current user's own entry is not tinted
        val prizeColor = if (!input.isCurrentUser) {
            when (input.rank) {
                1 -> R.color.awards_gold
                2 -> R.color.text_color_grey
                3 -> R.color.awards_bronze
                else -> null
            }
        } else {
            null
        }
        val isCurrentUser = input.isCurrentUser

        return AwardsItemVM(rank, avatar, displayName, points, prize, prizeIcon, prizeColor, isCurrentUser)
    }
}
