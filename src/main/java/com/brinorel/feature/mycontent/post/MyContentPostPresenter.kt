/*
 * Keeps the chosen price and whether any text exists, enables Share only when both are set, and
 * runs the upload use case, turning its outcome into loading, error or close calls on the view.
 */
package com.brinorel.feature.mycontent.post

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.feature.mycontent.post.domain.PostMyContentUseCase
import com.brinorel.feature.mycontent.post.request.PostMyContentRequestBO
import com.brinorel.ui.view.item.PriceOption
import java.io.File

class MyContentPostPresenter constructor(
    private val postMyContentUseCase: PostMyContentUseCase,
    private val viewErrorMapper: ViewErrorMapper,
) : MyContentPostContract.Presenter() {
    companion object {
        /**
         * Twenty options. A price of 0 gets the label Free, and any other uses the float's string
         * form, so 0.5f shows as 0.5 and 1f as 1.0.
         */
        internal val prices = listOf(
            0f, 0.1f, 0.3f, 0.5f, 0.7f, 1f, 1.5f, 2f, 3f, 4f, 5f,
            10f, 15f, 20f, 25f, 30f, 35f, 40f, 45f, 50f,
        )
            .map {
                val price = when (it == 0f) {
                    true -> "Free"
                    false -> "$it"
                }
                PriceOption(price, it)
            }
    }

    private var hasText: Boolean = false
    /**
     * Stays null until a price is picked in the dialog; while it is null, onShareClicked ignores
     * the click and onPostTextChanged keeps Share disabled.
     */
    private var selectedPrice: PriceOption? = null


    override fun onPostTextChanged(text: String) {
        hasText = text.isNotEmpty()
        view?.setShareEnabled(hasText && selectedPrice != null)
    }

    override fun postContent(price: Float, comment: String, file: File) {
        view?.showLoading()
        view?.setShareEnabled(false)
        // Parameters are set on the use case before it runs, since run is given only the use case
        // and its callbacks.
        postMyContentUseCase.updateParams(
            PostMyContentRequestBO(
                price = price,
                comment = comment,
                mediaFile = file,
            )
        )

        // Share was disabled above so a second upload cannot start while this one runs. On error
        // Share is enabled again so the user can retry, and on success the screen closes.
        addDisposable(
            UseCaseRunner.run(useCase = postMyContentUseCase,
                onError = {
                    view?.hideLoading()
                    view?.showError(viewErrorMapper.map(it))
                    view?.setShareEnabled(true)
                }, onSuccess = {
                    view?.hideLoading()
                    view?.close()
                })
        )
    }

    override fun onPriceClicked() {
        view?.showPriceDialog(prices, selectedPrice)
    }

    override fun selectPrice(price: PriceOption) {
        selectedPrice = price
        price?.also {
            view?.setShareEnabled(hasText)
            view?.showPrice(it)
        }
    }

    override fun onShareClicked(file: File?) {
        val price = selectedPrice
        if (price != null) {
            view?.submitPost(file, price)
        }
    }

}
