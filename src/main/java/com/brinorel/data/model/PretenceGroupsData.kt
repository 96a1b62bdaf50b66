package com.brinorel.data.model

/**
 * The pretence groups, split into those remote config turns on and those it turns off.
 */
data class PretenceGroupsData(
    val enabled: List<String?>,
    val disabled: List<String?>
)
