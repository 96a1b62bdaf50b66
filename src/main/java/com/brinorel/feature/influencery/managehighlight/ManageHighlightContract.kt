/*
 * Declares the presenter side of the highlight-editing screen. The activity forwards loading,
 * field edits, price, thumbnail and navigation events to these methods. The presenter answers
 * through ManageHighlightView callbacks.
 */
package com.brinorel.feature.influencery.managehighlight

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.ui.view.item.PriceOption

import java.io.File

interface ManageHighlightContract {

    abstract class Presenter : CorePresenter<ManageHighlightView>() {

        abstract fun loadHighlight(highlightId: Int)

        abstract fun onModifyClicked()

        abstract fun onPriceSelected(priceOption: PriceOption)

        abstract fun onPriceClicked()

        abstract fun onNavigateBack()

        abstract fun onDescriptionChanged(description: String)

        abstract fun onTitleChanged(title: String)

        abstract fun onThumbnailSelected(file: File)
    }
}
