package com.brinorel.feature.mystory

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.mystory.highlight.MyStoryItem

interface MyStoryView : LoadingView {

    fun showStoryItem(myStoryItem: MyStoryItem?)

    /**
     * Both the entries and totalCount may be null, so implementations must handle either.
     */
    fun showStoryList(storyItems: List<MyStoryItem?>, totalCount: Int?)

    fun showSuccess()
    fun showMessage(error: String)
    fun showErrorMessage(error: String)
}
