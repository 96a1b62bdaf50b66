/*
 * Hot show settings value holding an integer goal and its content text.
 */
package com.brinorel.feature.live.hotshow.model

data class HotShowSettingsBO(
    val goal: Int,
    val content: String,
)
