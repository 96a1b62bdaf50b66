/*
 * Lists what the content creation presenter can ask of its screen, with default methods that
 * forward alternate names to the screen's own, so an implementation only has to provide the
 * abstract ones.
 */
package com.brinorel.feature.influencery.mystory.preview

import com.brinorel.common.base.ErrorInfo
import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.stories.creation.note.model.GradientItem

interface ContentCreationView : LoadingView {
    fun showScreen(screen: PreviewField)
    fun showGradients(gradients: List<GradientItem>)
    fun setContentTypes(types: List<PickerItem.ItemKind>)
    fun setContentTypeToggleShown(shown: Boolean)
    fun setToggleSelected(toggleItem: Boolean)
    fun setNetworkConnected(isConnected: Boolean)
    fun showNoteEmptyWarning()
    fun showAddTagWarning()
    fun submitStory(isVip: Boolean)
    fun goBack()
    fun close()

    /**
     * Does nothing unless the screen overrides it.
     */
    fun dismissMessage() {}

    /**
     * Both forward to methods inherited from LoadingView.
     */
    fun dismissLoading() = hideLoading()

    fun showErrorMessage(error: ErrorInfo) = showError(error)

    /** The presenter's names for the calls above. */
    fun setScreen(screen: PreviewField) = showScreen(screen)
    fun setShareToggleVisible(visible: Boolean) = setContentTypeToggleShown(visible)
    fun setSubmitEnabled(enabled: Boolean) = setContentTypeToggleShown(enabled)
    fun setPrimaryActionEnabled(isVip: Boolean) = submitStory(isVip)
    fun showGradientPicker(gradients: List<GradientItem>) = showGradients(gradients)
    /**
     * Default forwarders like this one let a screen implement the target once and serve both
     * names.
     */
    fun showEmptyCaptionError() = showNoteEmptyWarning()
    fun showUploadError() = showAddTagWarning()
    fun showAlert(error: ErrorInfo) = showErrorMessage(error)
}
