/*
 * Declares the presenter side of the posting screen: the view forwards price clicks, share clicks
 * and text changes here, and postContent starts the upload with a price, a text and a file.
 */
package com.brinorel.feature.mycontent.post

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.ui.view.item.PriceOption
import java.io.File

interface MyContentPostContract {

    abstract class Presenter : CorePresenter<MyContentPostView>() {
        abstract fun postContent(price: Float, postText: String, file: File)
        abstract fun onPriceClicked()
        abstract fun selectPrice(price: PriceOption)
        abstract fun onShareClicked(file: File?)
        abstract fun onPostTextChanged(postText: String)
    }
}
