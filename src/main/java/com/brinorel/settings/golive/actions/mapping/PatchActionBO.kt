/*
 * Carries the edits for one action into ActionMapper.toPatchRequest.
 */
package com.brinorel.settings.golive.actions.mapping

data class PatchActionBO(
    val actionId: Int,
    val price: Float?,
    val isEnabled: Boolean
)
