/*
 * Declares the upload screen's presenter, bound to an UploadDialog view, with one action for the
 * chosen file and price.
 */
package com.brinorel.feature.mystory

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.ui.view.priceselector.PriceTier
import java.io.File

interface UploadMyStoryContract {
    abstract class Presenter : CorePresenter<UploadDialog>() {

        /**
         * Both arguments are nullable, and the activity passes a null file when the extra is
         * missing.
         */
        abstract fun selectPriceType(file: File?, priceType: PriceTier?)

    }
}
