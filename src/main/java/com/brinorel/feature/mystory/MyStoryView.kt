/*
 * Screen callbacks for showing one story item or a list of items with a start selection, plus
 * success and plain or error messages, beyond loading display.
 */
package com.brinorel.feature.mystory

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.mystory.highlight.MyStoryItemModel as MyStoryItem

interface MyStoryView : LoadingView {

    fun showStoryItem(myStoryItem: MyStoryItem)

    /**
     * A null selectedStoryId starts from the current story.
     */
    fun showStoryList(storyItems: List<MyStoryItem>, selectedStoryId: Int?)

    fun showSuccess()
    fun showMessage(error: String)
    fun showErrorMessage(error: String)
}
