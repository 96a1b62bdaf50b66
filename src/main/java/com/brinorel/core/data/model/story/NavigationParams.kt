package com.brinorel.core.data.model.story

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.File

/** What a story screen is opened on: a file, captured or on the device, or where it was started from. */
sealed interface NavigationParams : Parcelable {

    @Parcelize
    class FileStory(val file: File) : NavigationParams

    companion object {
        /** A file on the device, which content creation takes as it takes a captured one. */
        fun LocalFile(file: File): NavigationParams = FileStory(file)
    }

    @Parcelize
    enum class NavigationSource : NavigationParams { PREVIOUS_CONTEXT }
}
