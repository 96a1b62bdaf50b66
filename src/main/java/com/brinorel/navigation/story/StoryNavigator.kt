package com.brinorel.navigation.story

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.brinorel.core.data.model.story.NavigationParams
import java.io.File
import org.openapitools.client.models.StoryItemTypeEnumDTO

/**
 * Opens the story screens: the profile tab's stories and highlights, story, highlight and general
 * content creation, the upload of a picked file, a story and its sharing.
 */
interface StoryNavigator {

    fun createStoryFragment(): Fragment

    fun openStoryCreation(context: Context, params: NavigationParams)

    fun openHighlightCreation(context: Context, params: NavigationParams)

    fun openGeneralCreation(context: Context, params: NavigationParams)

    fun openUploadStory(activity: Activity, requestCode: Int, file: File)

    /** Lets the user pick a frame of the video at [videoPath]; the result comes back under [requestCode]. */
    fun openThumbnailSelector(activity: Activity, videoPath: String, requestCode: Int)

    fun navigateToStory(context: Context, storyId: Int)

    /** Plays the performer's story items of [type], from the item [storyId] when it is given. */
    fun openStoryItems(context: Context, type: StoryItemTypeEnumDTO, storyId: Int?)

    /** Plays the items of the highlight [highlightId], which holds items of [mediaTypeRestriction]. */
    fun openHighlight(context: Context, highlightId: Int, mediaTypeRestriction: StoryItemTypeEnumDTO)

    fun openStory(context: Context, params: NavigationParams?)

    fun openShareStory(context: Context, params: NavigationParams?)
}
