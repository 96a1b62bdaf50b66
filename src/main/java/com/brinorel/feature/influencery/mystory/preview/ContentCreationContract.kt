/*
 * Declares the presenter side of the content creation screen: abstract operations a concrete
 * presenter implements, plus final methods that only forward to them so callers can use either
 * name. The CorePresenter save and restore callbacks are routed into open no-op methods that a
 * subclass may override.
 */
package com.brinorel.feature.influencery.mystory.preview

import android.graphics.Bitmap
import android.os.Bundle
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.crop.model.CropData
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewMode
import com.brinorel.stories.creation.note.model.GradientBackground
import java.io.File

/**
 * Contract between the content creation screen (a story, post or note from a picked file) and its presenter. The
 * presenter answers under its own names; the screen calls the names below them, which hand on to those.
 */
interface ContentCreationContract {

    abstract class Presenter : CorePresenter<ContentCreationView>() {
        /**
         * Takes what the screen was opened with: the navigation target, the preview mode, and a
         * caption and note background, either of which may be null.
         */
        abstract fun initialize(
            storyType: NavigationParams,
            purpose: PreviewMode,
            caption: String?,
            noteData: GradientBackground?
        )

        abstract fun showGradientPicker()
        /**
         * Forwarding methods like this one are final, so any change in behaviour belongs in the
         * abstract method they call.
         */
        fun loadGradients() = showGradientPicker()
        abstract fun setNoteData(noteData: GradientBackground?)
        fun onGradientChanged(noteData: GradientBackground?) = setNoteData(noteData)
        abstract fun setCaption(caption: String?)
        fun updateNoteText(text: String?) = setCaption(text)
        abstract fun onIndexSelected(index: Int)
        fun onKeyboardShown(height: Int) = onIndexSelected(height)
        abstract fun onAddTagsClicked()
        fun onKeyboardHidden() = onAddTagsClicked()
        abstract fun onToggleChanged(partnersOnly: Boolean)
        fun onNetworkConnectionChanged(isConnected: Boolean) = onToggleChanged(isConnected)
        abstract fun onMediaFileSelected(file: File)
        fun onThumbnailSelected(file: File) = onMediaFileSelected(file)
        abstract fun selectContentType(selectedType: PickerItem.ItemKind)
        /**
         * The crop data and face index are nullable so that an uncropped file can be sent through
         * the same call.
         */
        abstract fun uploadStory(shareWithFreeOnly: Boolean, croppedImage: File, validationResult: CropData?, detectedFaceIndex: Int?)
        fun submitCroppedStory(isVip: Boolean, file: File, cropData: CropData, sampleSize: Int) = uploadStory(isVip, file, cropData, sampleSize)
        /**
         * Sends a file without cropping: both crop-related arguments become null.
         */
        fun submitFileStory(isVip: Boolean, file: File) = uploadStory(isVip, file, null, null)
        abstract fun onBitmapCaptured(bitmap: Bitmap)
        fun submitNoteBitmap(bitmap: Bitmap) = onBitmapCaptured(bitmap)

        /**
         * Both hooks do nothing by default, so a presenter with no state to keep need not override
         * them.
         */
        open fun restoreState(savedInstanceState: Bundle) {}
        open fun saveState(outState: Bundle) {}
        /**
         * Overrides the CorePresenter lifecycle callbacks so that restoring and saving go through
         * restoreState and saveState, the names subclasses override.
         */
        override fun onRestoreInstanceState(savedInstanceState: Bundle) = restoreState(savedInstanceState)
        override fun onSaveInstanceState(outState: Bundle) = saveState(outState)
    }
}
