/*
 * A toggle item for a private session type, which takes its label from the enum constant's string
 * resource.
 */
package com.brinorel.feature.live.statustoggle

import com.brinorel.modelcenter.R
import com.brinorel.ui.view.rotation.ToggleItem

class PrivateSessionItem(val sessionType: PrivateSessionType, selected: Boolean = false): ToggleItem(sessionType.labelResId, selected) {
    enum class PrivateSessionType(val labelResId: Int) {
        OPEN(R.string.live_open),
        EXCLUSIVE(R.string.live_exclusive)
    }
}
