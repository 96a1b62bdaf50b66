/*
 * Lists the calls the presenter makes on the posting screen on top of the loading view's, from
 * showing prices to submitting and closing.
 */
package com.brinorel.feature.mycontent.post

import com.brinorel.common.mvp.LoadingView
import com.brinorel.ui.view.item.PriceOption
import java.io.File

interface MyContentPostView : LoadingView {
    fun submitPost(file: File?, selectedPrice: PriceOption)
    fun showPrice(price: PriceOption)
    fun showPriceDialog(
        prices: List<PriceOption>,
        selectedPrice: PriceOption?
    )
    fun setShareEnabled(isEnabled: Boolean)
    fun close()
}
