/*
 * The screen ManageHighlightPresenter drives, showing the loaded highlight, the edited values,
 * errors and the save and leave choices.
 */
package com.brinorel.feature.influencery.managehighlight

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.influencery.managehighlight.model.HighlightVM
import com.brinorel.feature.influencery.mystory.preview.model.PreviewValidator.ValidationError
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.StoryItemTypeEnumDTO
import java.io.File

/** The highlight editor: title, description, cover, price and post type of one highlight. */
interface ManageHighlightView : LoadingView {
    fun showContent()
    /**
     * The presenter passes null for the file when showing the loaded highlight.
     */
    fun showHighlight(highlightVM: HighlightVM, coverImageFile: File?)
    fun showThumbnail(thumbnailFile: File)
    fun bindStoryItemType(storyItemType: StoryItemTypeEnumDTO)
    fun setDescription(description: String)
    fun setPriceVisible(visible: Boolean)
    fun showPrice(price: PriceOption)
    /**
     * selectedPrice is null when no price has been chosen yet.
     */
    fun showPricePicker(prices: ArrayList<PriceOption>, selectedPrice: PriceOption?)
    fun showPostType(privacyType: String)
    fun setModifyActivated(activated: Boolean)
    fun showErrors(errors: List<ValidationError>)
    fun showDiscardDialog()
    fun close()
}
