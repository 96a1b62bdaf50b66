package com.brinorel.core.data.model.story

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.File

/** What a story screen is opened on: a captured file, a file on the device, or where it was started from. */
sealed interface NavigationParams : Parcelable {

    @Parcelize
    class FileStory(val file: File) : NavigationParams

    @Parcelize
    class LocalFile(val file: File) : NavigationParams

    @Parcelize
    enum class NavigationSource : NavigationParams { PREVIOUS_CONTEXT }
}
