/*
 * State is filled once by loadHighlight; until that succeeds, saving and the change checks do
 * nothing. The title, description, cover and price callbacks each store the new value and call
 * updateModify, which switches the save action on only while hasChanges finds a difference from
 * the loaded highlight. onModifyClicked validates first, closes when nothing differs, and
 * otherwise hands the patch and any new cover to UpdateHighlightUseCase. Price takes part only for
 * an exclusive highlight.
 */
package com.brinorel.feature.influencery.managehighlight

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.run
import com.brinorel.feature.influencery.managehighlight.usecase.UpdateHighlightUseCase
import com.brinorel.feature.influencery.mystory.preview.model.PreviewValidator
import com.brinorel.feature.mycontent.post.MyContentPostPresenter
import com.brinorel.image.ResourceProvider
import com.brinorel.modelcenter.R
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.storyhighlight.HighlightWithStoriesUseCase
import com.brinorel.ui.view.item.PriceOption
import java.io.File
import org.openapitools.client.models.HighlightDTO
import org.openapitools.client.models.HighlightPatchDTO
import org.openapitools.client.models.StoryPrivacyEnumDTO

/**
 * The highlight editor: loads the highlight, takes its new title, description, cover and, for an exclusive one, its
 * price (picked from the content post's prices, the dialog both screens title alike), checks them as
 * [PreviewValidator] does before saving, and asks before dropping changes that weren't saved.
 */
class ManageHighlightPresenter(
    private val getHighlightUseCase: HighlightWithStoriesUseCase,
    private val updateHighlightUseCase: UpdateHighlightUseCase,
    private val highlightMapper: HighlightMapper,
    private val pricesMapper: PricesMapperFacade,
    private val previewValidator: PreviewValidator,
    private val resourceProvider: ResourceProvider,
    private val viewErrorMapper: ViewErrorMapper
) : ManageHighlightContract.Presenter() {

    /**
     * Null until the load succeeds; isExclusive and hasChanges read it.
     */
    private var highlight: HighlightDTO? = null
    /**
     * Hold only what the view has reported through onTitleChanged and onDescriptionChanged.
     */
    private var title = ""
    private var description = ""
    private var price: PriceOption? = null
    /**
     * Non-null once a new cover was picked, which alone counts as a change.
     */
    private var cover: File? = null

    private val isExclusive get() = highlight?.privacyRestriction == StoryPrivacyEnumDTO.EXCLUSIVE

    override fun loadHighlight(highlightId: Int) {
        view?.showLoading()
        // Parameters are set on the use case before each run.
        getHighlightUseCase.updateParams(highlightId)
        addDisposable(getHighlightUseCase.run(onSuccess = {
            val loaded = it.highlight
            highlight = loaded
            price = loaded.price?.takeIf { isExclusive }?.let { amount -> pricesMapper.createPrice(amount, loaded.creditType) }
            view?.showHighlight(highlightMapper.toMenu(loaded), null)
            loaded.mediaTypeRestriction?.let { type -> view?.bindStoryItemType(type) }
            view?.setPriceVisible(isExclusive)
            price?.let { option -> view?.showPrice(option) }
            view?.showPostType(
                resourceProvider.getString(if (isExclusive) R.string.highlight_post_type_exclusive else R.string.highlight_post_type_free)
            )
            updateModify()
            view?.showContent()
        }, onError = { view?.showError(viewErrorMapper.map(it)) }))
    }

    override fun onModifyClicked() {
        val loaded = highlight ?: return
        val errors =
            if (isExclusive) previewValidator.collectErrorsWithPrice(title, description, price)
            else previewValidator.collectErrors(title, description)
        if (errors.isNotEmpty()) {
            view?.showErrors(errors)
            return
        }
        // Validation comes first, so invalid input shows errors even when nothing changed.
        if (!hasChanges()) {
            view?.close()
            return
        }
        view?.showLoading()
        updateHighlightUseCase.updateParams(
            UpdateHighlightUseCase.Params(
                loaded.id!!,
                HighlightPatchDTO(title = title, description = description, price = price?.amount?.toDouble()?.takeIf { isExclusive }),
                loaded.items?.firstOrNull()?.id, cover
            )
        )
        addDisposable(updateHighlightUseCase.execute(onSuccess = { view?.close() }, onError = {
            view?.showContent()
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    override fun onPriceSelected(priceOption: PriceOption) {
        price = priceOption
        view?.showPrice(priceOption)
        updateModify()
    }

    override fun onPriceClicked() {
        val creditType = highlight?.creditType
        // Offers the content post's price list in the highlight's credit type, with the current
        // price preselected.
        view?.showPricePicker(ArrayList(MyContentPostPresenter.prices.map { pricesMapper.createPrice(it.amount, creditType) }), price)
    }

    override fun onNavigateBack() {
        if (hasChanges()) view?.showDiscardDialog() else view?.close()
    }

    override fun onDescriptionChanged(description: String) {
        this.description = description
        updateModify()
    }

    override fun onTitleChanged(title: String) {
        this.title = title
        updateModify()
    }

    override fun onThumbnailSelected(file: File) {
        cover = file
        view?.showThumbnail(file)
        updateModify()
    }

    private fun hasChanges(): Boolean {
        val loaded = highlight ?: return false
        // Missing title or description count as empty, e.g. a null title and an empty title field
        // are equal.
        return title != loaded.title.orEmpty() || description != loaded.description.orEmpty() || cover != null ||
            (isExclusive && price?.amount != loaded.price?.toFloat())
    }

    private fun updateModify() {
        view?.setModifyActivated(hasChanges())
    }
}
