/*
 * Maps each story navigation call onto an activity intent. The three creation entries, openStory
 * and openShareStory all build the content creation screen and differ only by preview mode. Upload
 * and frame picking start for a result on the given activity, and playback goes to the story
 * player with either a story intent or a highlight intent.
 */
package com.brinorel.navigation.story

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.brinorel.common.BaseNavigator
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.feature.influencery.mystory.preview.ContentCreationActivity
import com.brinorel.feature.influencery.mystory.preview.model.PreviewMode
import com.brinorel.feature.influencery.mystory.storyplayer.StoryPlayerActivity
import com.brinorel.feature.influencery.thumbnailextract.ThumbnailPickerActivity
import com.brinorel.feature.mystory.MyStoryActivity
import com.brinorel.feature.mystory.UploadMyStoryActivity
import com.brinorel.feature.profilewithhighlights.ProfileWithHighlightsFragment
import java.io.File
import org.openapitools.client.models.StoryItemTypeEnumDTO

/**
 * Opens the story screens: content creation for a story, a highlight (a video post) or either,
 * the upload of a picked file, the performer's own stories and the frame picker for a video.
 */
class StoryNavigatorImpl : BaseNavigator(), StoryNavigator {

    /**
     * The profile tab's stories are a new highlights profile fragment on each call.
     */
    override fun createStoryFragment(): Fragment = ProfileWithHighlightsFragment()

    override fun openStoryCreation(context: Context, params: NavigationParams) =
        startActivity(context, ContentCreationActivity.createIntent(context, params, PreviewMode.CREATE_STORY))

    /**
     * Highlight creation is the video post mode.
     */
    override fun openHighlightCreation(context: Context, params: NavigationParams) =
        startActivity(context, ContentCreationActivity.createIntent(context, params, PreviewMode.CREATE_VIDEO_POST))

    /**
     * This is the same screen as story creation, in universal mode.
     */
    override fun openGeneralCreation(context: Context, params: NavigationParams) =
        startActivity(context, ContentCreationActivity.createIntent(context, params, PreviewMode.UNIVERSAL))

    /**
     * Started on the activity itself rather than through the base navigator, so its result returns
     * to that activity under requestCode.
     */
    override fun openUploadStory(activity: Activity, requestCode: Int, file: File) =
        activity.startActivityForResult(UploadMyStoryActivity.newIntent(activity, file), requestCode)

    /**
     * This is also started for a result on the activity.
     */
    override fun openThumbnailSelector(activity: Activity, videoPath: String, requestCode: Int) =
        activity.startActivityForResult(ThumbnailPickerActivity.createIntent(activity, videoPath), requestCode)

    /**
     * Goes to the own-story screen, unlike the player entries below.
     */
    override fun navigateToStory(context: Context, storyId: Int) =
        startActivity(context, MyStoryActivity.createIntentForStory(context, storyId))

    /**
     * storyId may be null; the player intent receives it as is.
     */
    override fun openStoryItems(context: Context, type: StoryItemTypeEnumDTO, storyId: Int?) =
        startActivity(context, StoryPlayerActivity.storyIntent(context, type, storyId))

    override fun openHighlight(context: Context, highlightId: Int, mediaTypeRestriction: StoryItemTypeEnumDTO) =
        startActivity(context, StoryPlayerActivity.highlightIntent(context, highlightId, mediaTypeRestriction))

    /** A file from the story player becomes a new story. */
    override fun openStory(context: Context, params: NavigationParams?) =
        startActivity(context, ContentCreationActivity.createIntent(context, params, PreviewMode.CREATE_STORY))

    /** A shared file can become any kind of content. */
    override fun openShareStory(context: Context, params: NavigationParams?) =
        startActivity(context, ContentCreationActivity.createIntent(context, params, PreviewMode.UNIVERSAL))
}
