/*
 * Contract the presenter uses to drive the profile-with-highlights screen. Through it the
 * presenter pushes the header, stories, highlight lists and per-index upload progress, opens media
 * pickers, shows alerts and the live type dialog, and toggles the refresh indicator. It also
 * inherits LoadingView.
 */
package com.brinorel.feature.profilewithhighlights

import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus
import com.brinorel.common.mvp.LoadingView
import org.openapitools.client.models.StoryItemTypeEnumDTO

interface ProfileWithHighlightsView : LoadingView {

    fun showProfileHeader(profileHeader: HighlightState.ProfileState)

    fun removeItem(index: Int)

    fun updateProfileImage(picture: ProfileImageItem.PictureItem?, selected: Boolean)

    fun showHighlights(highlights: List<HighlightState>)

    fun showStories(stories: HighlightState.HighlightItemState)

    fun openStoryType(type: StoryItemTypeEnumDTO)

    fun openMainScreen()

    /**
     * index is a list position; the fragment passes it to the adapter unchanged, so it must match
     * the adapter's current item order.
     */
    fun updateUploadStatus(index: Int, uploadStatusVM: UploadStatus)

    fun showLiveOngoingCallAlert()

    fun showStudioLoginAlert()

    fun showItems(items: List<HighlightState>)

    fun showLiveTypeDialog()

    fun showRefreshIndicator()

    fun hideRefreshIndicator()
}
