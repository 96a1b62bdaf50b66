/*
 * Declares the price picker presenter, which receives the wheel position the user chose.
 */
package com.brinorel.feature.live.hotshow.price

import com.brinorel.core.presenter.CorePresenter

interface HotShowPricePickerContract {

    abstract class Presenter : CorePresenter<HotShowPricePickerView>() {

        abstract fun selectPrice(index: Int)

    }

}
