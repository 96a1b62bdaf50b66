/*
 * Mutable hot-show settings; all three fields default to null, so the no-argument constructor
 * works.
 */
package com.brinorel.data.model

data class HotShowSettingsState(
    var goal: Int? = null,
    var length: Int? = null,
    var contnet: String? = null,
)
