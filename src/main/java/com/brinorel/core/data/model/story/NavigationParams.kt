package com.brinorel.core.data.model.story

import java.io.File
import java.io.Serializable

/** What a story screen is opened on: a captured file, a file on the device, or where it was started from. */
sealed interface NavigationParams : Serializable {

    class FileStory(val file: File) : NavigationParams

    class LocalFile(val file: File) : NavigationParams

    enum class NavigationSource : NavigationParams { PREVIOUS_CONTEXT }
}
