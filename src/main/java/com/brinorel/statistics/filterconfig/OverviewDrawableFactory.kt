/*
 * Builds level-colored drawables for the statistics overview: a filled circle, and a progress bar
 * whose fill layer is tinted. Both get their color from getLevelColor, which maps levels 1 to 7
 * through the companion table and resolves the color through ResourceProvider.
 */
package com.brinorel.statistics.filterconfig

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.ColorRes
import com.brinorel.statistics.StatisticsDrawableIds

class OverviewDrawableFactory(
    private val resourceResolver: ResourceProvider
) {

    fun createCircleDrawable(level: Int): Drawable {
        val drawable =
            resourceResolver.getDrawable(StatisticsDrawableIds.circle_statistics_overview) as GradientDrawable
        // mutate() gives this drawable its own state, so setting the color does not recolor other
        // users of the same resource.
        drawable.mutate()
        drawable.setColor(getLevelColor(level))
        return drawable
    }

    fun getLevelColor(level: Int): Int {
        // Levels outside 1 to 7, such as 0, negatives or 8, use the level 8 color.
        val colorRes = levelColorRes[level] ?: ColorRes.statistics_overview_level_8
        return resourceResolver.getColor(colorRes)
    }

    fun createProgressDrawable(level: Int): Drawable {
        val layerDrawable = resourceResolver
            .getDrawable(StatisticsDrawableIds.progress_bar_statistics_overview) as LayerDrawable
        // The layer list must hold a ScaleDrawable with the id progress, or the cast throws.
        val fill = layerDrawable.findDrawableByLayerId(android.R.id.progress) as ScaleDrawable
        fill.mutate()
        fill.setTint(getLevelColor(level))
        return layerDrawable
    }

    companion object {
        private val levelColorRes = mapOf(
            1 to ColorRes.statistics_overview_level_1,
            2 to ColorRes.statistics_overview_level_2,
            3 to ColorRes.statistics_overview_level_3,
            4 to ColorRes.statistics_overview_level_4,
            5 to ColorRes.statistics_overview_level_5,
            6 to ColorRes.statistics_overview_level_6,
            7 to ColorRes.statistics_overview_level_7
        )
    }
}
