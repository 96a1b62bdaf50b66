/*
 * Declares the presenter side of the length picker, which receives the wheel position the user
 * picked.
 */
package com.brinorel.feature.live.hotshow.length

import com.brinorel.core.presenter.CorePresenter

interface HotShowLengthPickerContract {

    abstract class Presenter : CorePresenter<HotShowLengthPickerView>() {

        abstract fun selectLength(index: Int)

    }

}
