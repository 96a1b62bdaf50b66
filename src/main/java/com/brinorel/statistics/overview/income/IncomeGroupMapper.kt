/*
 * Turns income-group records from the API into view models for the statistics overview, and sums
 * their earnings into one formatted total. A record is kept only if it is dependent, has a current
 * level and a level list, and its name is on an allow-list built once from remote config and the
 * build type. Each kept record gets a localized title, formatted shares, a text for the amount
 * left and a progress value. The results are then ordered by level and amount, highest first.
 */
package com.brinorel.statistics.overview.income

import com.brinorel.image.ResourceProvider
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.statistics.StatisticsStringIds
import com.brinorel.statistics.overview.viewmodel.IncomeGroupVM
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.statistics.filterconfig.PercentFormatter

import org.openapitools.client.models.IncomeGroupDTO

class IncomeGroupMapper(
    private val resourceResolver: ResourceProvider,
    private val appInformation: AppInformation,
    private val featureConfigHelper: RemoteConfigManager
) {

    /**
     * Built once when the mapper is created, so flag values read here stay fixed for the mapper's
     * lifetime. The first four groups are always allowed. The rest depend on two flags, on exact
     * matches of the profile page variant, or on a production build.
     */
    private val allowedGroupNames: List<String> = buildList {
        add("live")
        add("video-call")
        add("messenger")
        add("offline-surprises")
        if (featureConfigHelper.isVipShowEnabled()) {
            add("vip-show")
        }
        if (featureConfigHelper.isSubscriptionModelEnabled()) {
            add("subscription")
        }
        if (featureConfigHelper.getProfilePageVariant() == "oneof_profile_page_with_my_story_categories_and_highlights") {
            add("highlight")
        }
        if (featureConfigHelper.getProfilePageVariant() == "oneof_profile_page_empty_2019_09_01") {
            add("my-story")
        }
        if (appInformation.isProduction()) {
            add("premium-image")
            add("premium-video")
        }
    }

    /**
     * Maps a group name to its title string; any name not listed here falls back to the
     * subscription title.
     */
    private fun resolveGroupTitle(groupType: String) =
        resourceResolver.getString(
            when (groupType) {
                "live" -> StatisticsStringIds.statistics_period_overview_group_live
                "video-call" -> StatisticsStringIds.statistics_period_overview_group_video_call
                "messenger" -> StatisticsStringIds.statistics_period_overview_group_messenger
                "premium-image" -> StatisticsStringIds.statistics_period_overview_group_image
                "premium-video" -> StatisticsStringIds.statistics_period_overview_group_video
                "my-story" -> StatisticsStringIds.statistics_period_overview_group_story
                "highlight" -> StatisticsStringIds.statistics_period_overview_group_highlight
                "subscription" -> StatisticsStringIds.statistics_period_overview_group_subscription
                "offline-surprises" -> StatisticsStringIds.statistics_period_overview_group_offline_surprises
                "vip-show" -> StatisticsStringIds.statistics_period_overview_group_vip_show
                else -> StatisticsStringIds.statistics_period_overview_group_subscription
            }
        )

    /**
     * Expects only records that passed the filter in buildIncomeGroups. A null name, earnings,
     * threshold or share, or a current level id that is missing from the level list, throws here.
     */
    private fun IncomeGroupDTO.toViewModel(): IncomeGroupVM {
        val groupTitle = resolveGroupTitle(groupName!!)
        val currentLevelId = currentLevelId!!
        val currentAmount = groupEarnings!!
        val currentAmountFormatted = CreditFormatter.format(currentAmount)
        // Levels are ordered by ascending threshold, so the entry after the current one is the
        // next level up.
        val levels = levels!!.sortedWith(compareBy { item -> item.threshold })
        val currentLevel = levels.firstOrNull { it.id == currentLevelId }!!
        val currentLevelIndex = levels.indexOf(currentLevel)
        val nextLevelIndex = currentLevelIndex + 1
        // True when the current level is last after sorting; with three levels and the current one
        // at index 2, the next index 3 exceeds 2.
        val isMaxLevel = nextLevelIndex > (levels.size - 1)

        val nextLevelAmount: String
        val prevShare: String
        val newShare: String
        var progressTo = 100

        if (isMaxLevel.not()) {
            val nextLevel = levels[nextLevelIndex]
            val nextThreshold = nextLevel.threshold!!
            val amountUntilNextLevel = nextThreshold - currentAmount
            val nextLevelAmountFormatted = CreditFormatter.format(amountUntilNextLevel)
            // The text holds the credits still needed, which is the next threshold minus the
            // current earnings, and the next level's id.
            nextLevelAmount = resourceResolver.getFormattedString(
                resId = StatisticsStringIds.statistics_period_overview_earnings_to_next_level,
                formatArgs = arrayOf(nextLevelAmountFormatted, nextLevel.id!!)
            )
            prevShare = PercentFormatter().formatPercent(currentLevel.share!!)
            newShare = PercentFormatter().formatPercent(nextLevel.share!!)
            // This is the share of the way from the current threshold to the next, as a percent
            // truncated to Int and raised to at least 5. With thresholds 1000 and 3000, earning
            // 1500 gives 500 / 2000 * 100 = 25, while earning 1020 gives 1, shown as 5.
            progressTo =
                (((currentAmount - currentLevel.threshold!!) / (nextLevel.threshold!! - currentLevel.threshold!!)) * 100).toInt()
                    .coerceAtLeast(5)
        } else {
            // Only reached when the current level is the highest; a single-level list has no
            // previous level, so the current level stands in for it.
            val prevLevel = levels.getOrNull(currentLevelIndex - 1) ?: currentLevel
            // At the top level progress stays at 100, and the text states that the maximum is
            // reached instead of giving an amount.
            nextLevelAmount = resourceResolver.getString(StatisticsStringIds.statistics_period_overview_max_level)
            prevShare = PercentFormatter().formatPercent(prevLevel.share!!)
            newShare = PercentFormatter().formatPercent(currentLevel.share!!)
        }

        return IncomeGroupVM(
            categoryTitle = groupTitle,
            level = currentLevelId,
            isMaxLevel = isMaxLevel,
            prevPercent = prevShare,
            nextPercent = newShare,
            currentAmount = currentAmount,
            currentAmountFormatted = currentAmountFormatted,
            amountLeft = nextLevelAmount,
            progress = progressTo
        )
    }

    /**
     * Sums the earnings of every item given, without the filter used for the view models, so any
     * null earnings value throws; an empty list formats a sum of 0.
     */
    fun formatTotalEarnings(items: List<IncomeGroupDTO>): String =
        items.map { it.groupEarnings!! }
            .sum()
            .let { CreditFormatter.format(it) }

    /**
     * Converts the kept records, sorts them ascending by level and then by amount, and reverses
     * the result. This puts the highest level first and, within a level, the largest amount first.
     */
    fun buildIncomeGroups(items: List<IncomeGroupDTO>): List<IncomeGroupVM> =
        items
            .filter {
                // groupName is not null-checked here, but the allow-list holds only non-null
                // names, so a null name fails the contains check.
                it.currentLevelId != null && it.levels != null
                        && it.groupType == IncomeGroupDTO.GroupType.DEPENDENT
                        && allowedGroupNames.contains(it.groupName)
            }
            .map { it.toViewModel() }
            .sortedWith(compareBy(IncomeGroupVM::level, IncomeGroupVM::currentAmount))
            .reversed()
}
