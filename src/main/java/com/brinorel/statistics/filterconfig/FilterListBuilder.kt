/*
 * Builds the ordered rows for the statistics filter list. The dependent-income section comes
 * first: a header, then a filter for each enabled group in the dependent set. The
 * independent-income section follows: a header, a filter for each enabled group in the independent
 * set, and a catch-all MISCELLANEOUS filter. The enabled groups are re-read from the mapper
 * whenever allGroups is accessed. createFilter turns each group into a titled PretenceGroupFilter,
 * and getGroups passes the mapper's disabled groups straight through.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.image.ResourceProvider
import com.brinorel.data.model.PretenceGroup
import com.brinorel.statistics.R
import com.brinorel.statistics.filter.pretence.PretenceGroupFilter
import com.brinorel.ui.filters.items.FilterHeaderItem
import com.brinorel.ui.filters.items.FilterItem

class FilterListBuilder(
    private val resourceResolver: ResourceProvider,
    private val featureFlagFilterMapper: PretenceGroupMapper,
) {

    /**
     * Membership set for the level-independent section; MISCELLANEOUS is listed here, though
     * createFilter reaches it only through its else branch.
     */
    private val independentGroups = hashSetOf(
        PretenceGroup.VIP_SHOW,
        PretenceGroup.MY_STORY,
        PretenceGroup.REFERRAL,
        PretenceGroup.AWARDS,
        PretenceGroup.MY_CONTENT,
        PretenceGroup.MESSAGING,
        PretenceGroup.MISCELLANEOUS
    )

    /**
     * Membership set for the level-dependent section; a group in neither set never appears in
     * either section.
     */
    private val dependentGroups = hashSetOf(
        PretenceGroup.PRIVATE_LEVEL_DEPENDENT,
        PretenceGroup.SURPRISE,
        PretenceGroup.SNAPSHOT,
        PretenceGroup.VIDEO_VOICE_CALL
    )

    /**
     * A computed property, so each access asks the mapper again; buildFilters reads it once so
     * both sections see the same list.
     */
    private val allGroups: List<PretenceGroup>
        get() = featureFlagFilterMapper.getEnabledGroups()

    /**
     * Each named group gets its own title string; any other group, MISCELLANEOUS included, falls
     * to else, gets the "other" title and has its group replaced by MISCELLANEOUS.
     */
    private fun createFilter(group: PretenceGroup) = when (group) {
        PretenceGroup.AWARDS -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_awards),
            pretenceGroup = group,
        )

        PretenceGroup.REFERRAL -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_referral),
            pretenceGroup = group,
        )

        PretenceGroup.PRIVATE_LEVEL_DEPENDENT -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_private_level_dependent),
            pretenceGroup = group,
        )

        PretenceGroup.VIP_SHOW -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_vip_show),
            pretenceGroup = group,
        )

        PretenceGroup.SURPRISE -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_surprise),
            pretenceGroup = group,
        )

        PretenceGroup.SNAPSHOT -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_snapshot),
            pretenceGroup = group,
        )

        PretenceGroup.MESSAGING -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_messaging),
            pretenceGroup = group,
        )

        PretenceGroup.MY_CONTENT -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_my_content),
            pretenceGroup = group,
        )

        PretenceGroup.MY_STORY -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_my_story),
            pretenceGroup = group,
        )

        PretenceGroup.VIDEO_VOICE_CALL -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_video_voice_call),
            pretenceGroup = group,
        )

        else -> PretenceGroupFilter(
            title = resourceResolver.getString(R.string.pretence_group_other),
            pretenceGroup = PretenceGroup.MISCELLANEOUS,
        )
    }

    // A group gets a filter for each time it appears in the active list, if it is in the seed set.
    private fun collectDuplicateFilters(
        active: List<PretenceGroup>,
        allowed: HashSet<PretenceGroup>
    ) = mutableListOf<FilterItem>().apply {
        // Output keeps the order of the enabled list. For example, [SURPRISE, AWARDS, AWARDS]
        // seeded with the dependent set gives SURPRISE only.
        active.forEach { group ->
            if (group in allowed) {
                add(createFilter(group))
            }
        }
    }

    /**
     * The header is added even when no dependent group is enabled, leaving an empty section under
     * it.
     */
    private fun dependentFilters(active: List<PretenceGroup>) = mutableListOf<FilterItem>().apply {
        add(FilterHeaderItem(resourceResolver.getString(R.string.filter_title_level_dependent_income)))
        addAll(collectDuplicateFilters(active, dependentGroups))
    }

    /**
     * The matching groups keep their enabled-list order, and the MISCELLANEOUS filter is appended
     * last whether or not it is enabled.
     */
    private fun independentFilters(active: List<PretenceGroup>) = mutableListOf<FilterItem>().apply {
        add(FilterHeaderItem(resourceResolver.getString(R.string.filter_title_level_independent_income)))
        addAll(collectDuplicateFilters(active, independentGroups))
        add(createFilter(PretenceGroup.MISCELLANEOUS))
    }

    /**
     * With enabled [AWARDS, SNAPSHOT] this yields [dependent header, SNAPSHOT, independent header,
     * AWARDS, MISCELLANEOUS]; with an empty list it yields both headers and the MISCELLANEOUS
     * filter.
     */
    fun buildFilters() = mutableListOf<FilterItem>().apply {
        allGroups.run {
            addAll(dependentFilters(this))
            addAll(independentFilters(this))
        }
    }

    /**
     * This is separate from buildFilters and returns whatever the mapper reports as disabled.
     */
    fun getGroups() = featureFlagFilterMapper.getDisabledGroups()
}
