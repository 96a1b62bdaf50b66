package com.brinorel.feed.content

import android.os.Parcel
import android.os.Parcelable

/**
 * A file's four validation results: as a story and as a highlight (post), each for free and for
 * premium content. The media validator builds it; content creation offers the kinds it supports.
 */
class MediaTypeSupport(
    val storyFree: ValidationResult,
    val storyPremium: ValidationResult,
    val highlightFree: ValidationResult,
    val highlightPremium: ValidationResult
) : Parcelable {

    fun supportsStory(): Boolean = storyFree is ValidationResult.Valid || storyPremium is ValidationResult.Valid

    fun supportsPost(): Boolean = highlightFree is ValidationResult.Valid || highlightPremium is ValidationResult.Valid

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(storyFree, storyPremium, highlightFree, highlightPremium).forEach {
            dest.writeInt(if (it is ValidationResult.Valid) 1 else 0)
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaTypeSupport> {
            override fun createFromParcel(parcel: Parcel): MediaTypeSupport {
                val results = List(4) {
                    if (parcel.readInt() == 1) ValidationResult.Valid.CREATOR.createFromParcel(parcel)!!
                    else ValidationResult.Invalid.CREATOR.createFromParcel(parcel)
                }
                return MediaTypeSupport(results[0], results[1], results[2], results[3])
            }

            override fun newArray(size: Int) = arrayOfNulls<MediaTypeSupport>(size)
        }
    }
}

/** The same results under the names the media validator and the story draft give them. */
typealias MainView = MediaTypeSupport
typealias StoryLocation = MediaTypeSupport
