/*
 * Operations the length presenter calls: show the options with one preselected, and go back.
 */
package com.brinorel.feature.live.hotshow.length

import com.brinorel.common.mvp.LoadingView

interface HotShowLengthPickerView : LoadingView {

    fun showLengths(
        lengths: List<Int>,
        selectedLength: Int?,
    )

    fun navigateBack()

}
