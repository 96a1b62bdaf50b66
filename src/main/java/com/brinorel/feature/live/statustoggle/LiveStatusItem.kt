/*
 * Pairs a live status with a toggle label so selecting the item identifies that status.
 */
package com.brinorel.feature.live.statustoggle

import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.ui.view.rotation.ToggleItem

class LiveStatusItem(val contentType: LiveStatus, label: Int, selected: Boolean = false): ToggleItem(label, selected)
