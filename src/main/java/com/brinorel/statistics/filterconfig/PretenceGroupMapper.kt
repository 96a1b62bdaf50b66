/*
 * Reads the enabled and disabled pretence group keys from remote config and converts each one to a
 * PretenceGroup. Every call asks RemoteConfigManager again, and the result keeps the config's
 * order and any duplicates.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.model.PretenceGroup

class PretenceGroupMapper(
    private val featureConfigHelper: RemoteConfigManager
) {

    fun getEnabledGroups() = featureConfigHelper.getPretenceGroupsData().enabled
        .map { it.toPretenceGroup() }

    fun getDisabledGroups() = featureConfigHelper.getPretenceGroupsData().disabled
        .map { it.toPretenceGroup() }

    private fun String?.toPretenceGroup(): PretenceGroup {
        // A null or unrecognized key maps to MISCELLANEOUS, so unknown remote keys are grouped
        // there instead of failing.
        return when (this) {
            "pretence_group_messaging" -> PretenceGroup.MESSAGING
            "pretence_group_referral" -> PretenceGroup.REFERRAL
            "pretence_group_my_story" -> PretenceGroup.MY_STORY
            "pretence_group_awards" -> PretenceGroup.AWARDS
            "pretence_group_video_voice_call" -> PretenceGroup.VIDEO_VOICE_CALL
            "pretence_group_snapshot" -> PretenceGroup.SNAPSHOT
            "pretence_group_my_content" -> PretenceGroup.MY_CONTENT
            "pretence_group_private_level_dependent" -> PretenceGroup.PRIVATE_LEVEL_DEPENDENT
            "pretence_group_vip_show" -> PretenceGroup.VIP_SHOW
            "pretence_group_surprise" -> PretenceGroup.SURPRISE
            else -> PretenceGroup.MISCELLANEOUS
        }
    }
}
