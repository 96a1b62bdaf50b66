/*
 * Turns StatisticsItemDTO values into dashboard display models: cards with a trend label and
 * background, and chart rows with a label id, a formatted value, a whole percent and a color. Both
 * card builders use formatTrendText and trendColorRes, so text and background follow the same
 * trend value, where 1 means no change. Chart mappers look up each DTO name in a key-to-label
 * table, drop names that are not listed, and pick a color by list position. RemoteConfigManager
 * decides whether battle tips stay in the earnings chart.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.config.RemoteConfigManager
import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.ColorRes
import com.brinorel.statistics.StatisticsDrawableIds
import com.brinorel.statistics.StatisticsStringIds
import com.brinorel.statistics.dashboard.model.ChartItem
import com.brinorel.statistics.dashboard.model.OverviewCardItem
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.ui.helpers.NumberFormatter
import org.openapitools.client.models.StatisticsItemDTO
import kotlin.math.abs
import kotlin.math.roundToInt

class StatisticsItemMapper(
    private val resourceResolver: ResourceProvider,
    private val featureConfigHelper: RemoteConfigManager
) {

    /**
     * The value is shown as a credit amount; item.value must be non-null or this throws.
     */
    fun toOverviewCard(item: StatisticsItemDTO): OverviewCardItem = OverviewCardItem(
        label = CreditFormatter.toAmount(item.value!!),
        secondaryLabel = formatTrendText(item.trend),
        backgroundDrawableId = trendColorRes(item.trend)
    )

    /**
     * Builds exactly the same card as toOverviewCard.
     */
    fun toDetailCard(item: StatisticsItemDTO): OverviewCardItem = OverviewCardItem(
        label = CreditFormatter.toAmount(item.value!!),
        secondaryLabel = formatTrendText(item.trend),
        backgroundDrawableId = trendColorRes(item.trend)
    )

    fun mapItemsWithColors(items: ArrayList<StatisticsItemDTO>): List<ChartItem> {
        // When multi-live battles are off, the first item named battle_tip is removed from the
        // caller's own list before indexing, so every later item moves up one color slot.
        if (featureConfigHelper.isMultiLiveBattleEnabled().not()) {
            val battleTip = items.find { it.name == "battle_tip" }
            battleTip?.let { items.remove(it) }
        }
        // The color index counts items before unknown names are dropped, so a skipped item still
        // uses up a color, and positions past 12 fall back to dark red. Name, value and
        // percentageOfTotal must be non-null. For example, a percentageOfTotal of 0.345 gives
        // 34.5, rounded to 35.
        return items.mapIndexed { index, dto ->
            itemLabelByKey[dto.name!!]?.let { labelResId ->
                ChartItem(
                    labelResId = labelResId,
                    value = CreditFormatter.toAmount(dto.value!!),
                    percent = (dto.percentageOfTotal!! * 100).roundToInt(),
                    colorRes = chartColorRes[index] ?: ColorRes.statistics_dark_red
                )
            }
        }.filterNotNull()
    }

    fun mapWorkingItems(items: List<StatisticsItemDTO>): List<ChartItem> {
        // Same scheme over the working-time table, but the value is shown as a percent, positions
        // past 6 fall back to the privates color, and the input list is left unchanged.
        return items.mapIndexed { index, dto ->
            workingItemLabelByKey[dto.name!!]?.let { labelResId ->
                ChartItem(
                    labelResId = labelResId,
                    value = NumberFormatter.toPercent(dto.value!!),
                    percent = (dto.percentageOfTotal!! * 100).roundToInt(),
                    colorRes = workingTypeColorRes[index] ?: ColorRes.statistics_working_privates
                )
            }
        }.filterNotNull()
    }

    /**
     * Same card shape, but the value is shown as a percent.
     */
    fun toFormattedCard(item: StatisticsItemDTO): OverviewCardItem = OverviewCardItem(
        label = NumberFormatter.toPercent(item.value!!),
        secondaryLabel = formatTrendText(item.trend),
        backgroundDrawableId = trendColorRes(item.trend)
    )

    private fun formatPercentChange(value: Float): String {
        // Reports the distance from 1 in whole percent: 0.75 gives |0.25 × 100| = 25, and 1.4
        // gives |−0.4 × 100| = 40.
        val percent = abs((1 - value) * 100).roundToInt()
        return "$percent%"
    }

    private fun formatTrendText(trend: Float?): String {
        // A null trend and any trend of 11 or more return this "+++", since no branch matches
        // them.
        var secondary = "+++"
        if (trend == null) return secondary
        when {
            (trend >= 0) and (trend < 1) -> {
                // For example, 0.75 gives "- 25%".
                secondary = "- ${formatPercentChange(trend)}"
            }
            trend == 1f -> {
                secondary = resourceResolver.getString(StatisticsStringIds.statistics_no_change)
            }
            (trend > 1) and (trend < 11) -> {
                // For example, 1.4 gives "+ 40%".
                secondary = "+ ${formatPercentChange(trend)}"
            }
            // negative trends show the change without a sign; 11 and above keep "+++"
            trend < 11 -> {
                // For example, -0.5 gives |1.5 × 100| = 150, shown as "150%".
                secondary = formatPercentChange(trend)
            }
        }
        return secondary
    }

    /**
     * The background follows the trend text: below 1, negatives included, is red; exactly 1 is
     * gray; above 1 or null is green, and trends of 11 or more also stay green.
     */
    private fun trendColorRes(trend: Float?): Int = when {
        trend == null -> StatisticsDrawableIds.green_overview_card_gradient
        (trend >= 0) and (trend < 1) -> StatisticsDrawableIds.red_overview_card_gradient
        trend == 1f -> StatisticsDrawableIds.gray_overview_card_background
        (trend > 1) -> StatisticsDrawableIds.green_overview_card_gradient
        else -> StatisticsDrawableIds.red_overview_card_gradient
    }

    companion object {
        /**
         * Keyed by list position, not by item name.
         */
        private val chartColorRes = mapOf(
            0 to ColorRes.statistics_dark_red,
            1 to ColorRes.statistics_bright_red,
            2 to ColorRes.statistics_orange,
            3 to ColorRes.statistics_yellow,
            4 to ColorRes.statistics_lime_green,
            5 to ColorRes.statistics_green,
            6 to ColorRes.statistics_cyan,
            7 to ColorRes.statistics_dark_blue,
            8 to ColorRes.statistics_purple,
            9 to ColorRes.statistics_liliac,
            10 to ColorRes.statistics_magenta,
            11 to ColorRes.statistics_dark_grey,
            12 to ColorRes.statistics_grey
        )

        private val workingTypeColorRes = mapOf(
            0 to ColorRes.statistics_working_privates,
            1 to ColorRes.statistics_working_member_chat,
            2 to ColorRes.statistics_working_free_chat,
            3 to ColorRes.statistics_working_video_call,
            4 to ColorRes.statistics_working_pre_vip_show,
            5 to ColorRes.statistics_working_vip_show,
            6 to ColorRes.statistics_working_other
        )

        /**
         * Only DTO names listed here appear in the earnings chart; any other name is dropped.
         */
        private val itemLabelByKey = mapOf(
            "video_voice_call" to StatisticsStringIds.statistics_item_video_call,
            "message" to StatisticsStringIds.statistics_item_message,
            "subscription" to StatisticsStringIds.statistics_item_subscription,
            "surprise" to StatisticsStringIds.statistics_item_surprise,
            "private" to StatisticsStringIds.statistics_item_private_chat,
            "vip_show" to StatisticsStringIds.statistics_item_vip_show,
            "scheduled_show" to StatisticsStringIds.statistics_item_scheduled_show,
            "two_way_audio" to StatisticsStringIds.statistics_item_two_way_audio,
            "cam2cam" to StatisticsStringIds.statistics_item_cam2cam,
            "my_content" to StatisticsStringIds.statistics_item_my_content,
            "my_story" to StatisticsStringIds.statistics_item_my_story_or_highlights,
            "fanclub" to StatisticsStringIds.statistics_item_fan_club,
            "vibratoy" to StatisticsStringIds.statistics_item_vibratoy,
            "battle_tip" to StatisticsStringIds.statistics_item_battle_tip,
            "other" to StatisticsStringIds.statistics_item_other
        )

        /**
         * Keys for the working-time chart; some label ids are shared with the earnings table.
         */
        private val workingItemLabelByKey = mapOf(
            "video_call" to StatisticsStringIds.statistics_item_video_call,
            "free" to StatisticsStringIds.statistics_item_free,
            "vip_show" to StatisticsStringIds.statistics_item_vip_show,
            "pre_vip_show" to StatisticsStringIds.statistics_item_pre_vip_show,
            "private" to StatisticsStringIds.statistics_item_private_chat,
            "member" to StatisticsStringIds.statistics_item_member,
            "other" to StatisticsStringIds.statistics_item_other
        )
    }
}
