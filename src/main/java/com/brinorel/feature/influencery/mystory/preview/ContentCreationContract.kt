package com.brinorel.feature.influencery.mystory.preview

import android.graphics.Bitmap
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.crop.model.CropData
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewMode
import com.brinorel.stories.creation.note.model.GradientBackground
import java.io.File

/** Contract between the content creation screen (a story, post or note from a picked file) and its presenter. */
interface ContentCreationContract {

    abstract class Presenter : CorePresenter<ContentCreationView>() {
        abstract fun initialize(
            storyType: NavigationParams,
            purpose: PreviewMode,
            caption: String?,
            noteData: GradientBackground?
        )

        abstract fun loadGradients()
        abstract fun onGradientChanged(noteData: GradientBackground?)
        abstract fun updateNoteText(text: String?)
        abstract fun onKeyboardShown(height: Int)
        abstract fun onKeyboardHidden()
        abstract fun onNetworkConnectionChanged(isConnected: Boolean)
        abstract fun onThumbnailSelected(file: File)
        abstract fun selectContentType(type: PickerItem.ItemKind)
        abstract fun submitCroppedStory(isVip: Boolean, file: File, cropData: CropData, sampleSize: Int)
        abstract fun submitFileStory(isVip: Boolean, file: File)
        abstract fun submitNoteBitmap(bitmap: Bitmap)
    }
}
