/*
 * Presents a profile screen that combines the performer header, profile picture, story items and
 * highlights into HighlightState items, and sends adapter actions to navigators or the view.
 * create() shows a three-item placeholder list, subscribes to the deletion and upload-status
 * streams, then calls loadPerformerData, which starts the story, header and highlight requests
 * together. The async success callbacks write the shared fields performer, profilePicture,
 * highlightsState and selectedIndex, and buildItems and the click handlers read them. Each
 * subscription is registered with addDisposable, and every view call is null-checked.
 */
package com.brinorel.feature.profilewithhighlights

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.storyhighlight.StoryFeedUseCase
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.observe
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher
import com.brinorel.feature.main.session.UnreadCountUseCase
import com.brinorel.feature.mystory.upload.HighlightLoadUseCase
import com.brinorel.feature.mystory.upload.StoryLoadUseCase
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.profile.editor.PerformerViewModelMapper
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.Edit
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.GoLive
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.OpenHighlight
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.OpenStory
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.Other
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.Share
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState
import com.brinorel.feature.profilewithhighlights.highlight.HighlightStoryItemSelector
import com.brinorel.feature.profilewithhighlights.highlight.HighlightViewMapper
import com.brinorel.feature.profilewithhighlights.highlight.StoryUploadStatusResolver
import com.brinorel.feature.profilewithhighlights.usecase.LoadHighlightsUseCase
import com.brinorel.feature.profilewithhighlights.usecase.ProfileHeaderUseCase
import com.brinorel.feature.sharedlive.SharedLiveNavigator
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.config.RemoteConfigManager
import com.brinorel.config.prioritizeCategory
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.work.DataLoader.UploadState
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureVersionDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

class ProfileWithHighlightsPresenter(
    private val getProfileDataUseCase: ProfileHeaderUseCase,
    private val influenceryGetStoryItemsUseCase: StoryFeedUseCase,
    private val firstStoryItemByTypeMapper: HighlightStoryItemSelector,
    private val uploadStatusMapper: StoryUploadStatusResolver,
    private val getMyHighlightsUseCase: LoadHighlightsUseCase,
    private val highlightsItemMapper: HighlightViewMapper,
    private val viewErrorMapper: ViewErrorMapper,
    private val performerVmMapper: PerformerViewModelMapper,
    private val storyNavigator: StoryNavigator,
    private val highlightDeletedTriggerUseCase: UnreadCountUseCase,
    private val getHighlightStoryUploadStatusUseCase: HighlightLoadUseCase,
    private val getStoryUploadStatusUseCase: StoryLoadUseCase,
    private val profileImageItemMapper: ProfilePictureMapper,
    private val liveStreamingNavigator: LiveStreamingServiceLauncher,
    private val profileNavigator: ProfileNavigator,
    private val sharedLiveNavigator: SharedLiveNavigator,
    private val videoCallManager: VideoCallManager,
    private val featureConfigHelper: RemoteConfigManager,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
) : ProfileWithHighLightsContract.Presenter() {
    /**
     * Null until the header request succeeds; shareProfile returns early while it is null, and
     * buildItems leaves the profile out.
     */
    private var performer: PerformerDTO? = null
    /**
     * Kept so updateProfilePicture can compare the old picture with the new one; it stays null
     * when no picture is ACCEPTED.
     */
    private var profilePicture: ProfileImageItem.PictureItem? = null
    /**
     * Starts with both fields null, so story clicks fall through to view.openStoryType until
     * loadStoryItems replaces this state.
     */
    private var highlightsState: HighlightState.HighlightItemState = HighlightState.HighlightItemState(null, null)
    /**
     * Stays -1 until the header loads; it then holds subscribersCount and is passed as the
     * ProfileState index.
     */
    private var selectedIndex: Int = -1

    /**
     * Always returns three entries in this order: the profile header with enabled false, the
     * current story state, then Idle.
     */
    private fun buildItems(): List<HighlightState> {
        return listOf(
            HighlightState.ProfileState(
                profile = performer?.let { performerVmMapper.map(it) },
                image = profilePicture,
                index = selectedIndex,
                enabled = false,
            ),
            highlightsState,
            HighlightState.Idle,
        )
    }

    /**
     * Keeps only ACCEPTED pictures, orders them with prioritizeCategory for GLAMOUR, then maps the
     * first one at the 800x600 JPG key; null data or no accepted picture gives null.
     */
    private fun updateProfilePicture(response: ProfilePictureListResponseDTO) {
        val updatedProfilePictureItem =
            response.data
                ?.filter { it.status == ProfilePictureDTO.Status.ACCEPTED }
                ?.prioritizeCategory(ProfilePictureDTO.Category.GLAMOUR)
                ?.firstOrNull()
                ?.let { profileImageItemMapper.toItem(it, null, ProfilePictureVersionDTO.MediaKey._800_600_JPG) }
        // True if any picture is REJECTED; null data counts as false.
        val rejectedExists =
            response.data?.any { it.status == ProfilePictureDTO.Status.REJECTED } ?: false
        // Pushes to the view only on change, so a picture that was set and is now null still
        // pushes null.
        if (updatedProfilePictureItem != profilePicture) {
            profilePicture = updatedProfilePictureItem
            view?.updateProfileImage(profilePicture, rejectedExists)
        }
    }

    /**
     * For VIDEO, IMAGE and NOTE, opens the existing story items when highlightsState holds a story
     * of that type; otherwise the view opens that type. All other types are ignored, and id may be
     * null.
     */
    private fun handleStoryItemClick(
        type: StoryItemTypeEnumDTO,
        id: Int?,
    ) {
        // The navigator needs the view's context, so nothing happens without a view.
        val view = view ?: return
        when (type) {
            StoryItemTypeEnumDTO.VIDEO ->
                if (highlightsState.profile?.videoStory != null) storyNavigator.openStoryItems(view.context, type, id)
                else view.openStoryType(type)

            StoryItemTypeEnumDTO.IMAGE ->
                if (highlightsState.profile?.imageStory != null) storyNavigator.openStoryItems(view.context, type, id)
                else view.openStoryType(type)

            StoryItemTypeEnumDTO.NOTE ->
                if (highlightsState.profile?.noteStory != null) storyNavigator.openStoryItems(view.context, type, id)
                else view.openStoryType(type)

            else -> return
        }
    }

    private fun loadHighlights() {
        // Sorting on a boolean puts Uploading statuses (true) before the rest, and find takes the
        // first one whose containerId equals the highlight id. If a highlight has a finished
        // status and an Uploading one, the Uploading one is chosen.
        addDisposable(
            getMyHighlightsUseCase.execute(
                onSuccess = {
                    val highlightItems =
                        it.highlights
                            .map { highlight ->
                                // In-progress uploads take precedence when matching a highlight
                                val status =
                                    it.statuses
                                        .sortedByDescending { status -> status is UploadState.Uploading<*> }
                                        .find { status ->
                                            status.item.containerId == highlight.id
                                        }
                                // status is null when no upload matches the highlight; the mapped
                                // list is then sorted by the mapper.
                                highlightsItemMapper.toHighlightDetails(highlight, status)
                            }.let(highlightsItemMapper::sortHighlights)
                            .toList()
                    view?.showHighlights(highlightItems)
                },
            ),
        )
    }

    /**
     * Returns silently while no view is attached.
     */
    fun openProfile() {
        val view = view ?: return
        profileNavigator.openEditProfile(view.context)
    }

    /**
     * Checks run in priority order: login, active call, shared-live flag, then a direct stream.
     * Example: logged in, no call, flag off, so the stream screen launches.
     */
    fun onLiveClicked() {
        if (!sessionPersistenceHelper.isLoggedIn()) {
            view?.showStudioLoginAlert()
        } else if (videoCallManager.isCallActive) {
            view?.showLiveOngoingCallAlert()
        } else if (featureConfigHelper.isSharedLiveFeatureEnabled()) {
            view?.showLiveTypeDialog()
        } else {
            view?.let { liveStreamingNavigator.launchStreamScreen(it.context) }
        }
    }

    /**
     * Uses displayName, falling back to screenName, as the userId; does nothing if the performer
     * is not loaded or both names are null.
     */
    fun shareProfile() {
        val view = view ?: return
        val userId = performer?.displayName ?: performer?.screenName ?: return
        profileNavigator.openProfileWithHighlights(view.context, userId)
    }

    override fun create() {
        // The placeholder list is shown before any async result arrives, so later updates have
        // items to change.
        view?.showItems(buildItems())

        // Each emission removes that item from the view and then reloads all highlights.
        addDisposable(
            highlightDeletedTriggerUseCase.observe(onNext = {
                view?.removeItem(it)
                loadHighlights()
            }),
        )
        // The emitted value is ignored, and any story upload change triggers a full story reload.
        addDisposable(
            getStoryUploadStatusUseCase.observe(onNext = {
                loadStoryItems()
            }),
        )
        // Highlight upload progress is updated in place by containerId, without reloading the
        // highlights.
        addDisposable(
            getHighlightStoryUploadStatusUseCase.observe(onNext = {
                val updatedStatus = with(uploadStatusMapper) { it.toUploadStatus() }
                view?.updateUploadStatus(it.item.containerId, updatedStatus)
            }),
        )

        // Loading starts only after the three subscriptions exist.
        loadPerformerData()
    }

    /**
     * Replaces highlightsState, which also decides handleStoryItemClick's branch, and hides
     * loading on both success and error.
     */
    override fun loadStoryItems() {
        addDisposable(
            influenceryGetStoryItemsUseCase.execute(
                onSuccess = {
                    highlightsState =
                        firstStoryItemByTypeMapper.selectHighlightItems(
                            statuses = it.statuses,
                            storyItems = it.storyItems,
                        )
                    view?.showStories(highlightsState)
                    view?.hideLoading()
                },
                onError = {
                    view?.showError(viewErrorMapper.map(it))
                    view?.hideLoading()
                },
            ),
        )
    }

    /**
     * Edit, GoLive and Share go to the public methods; the GoLive payload is not read.
     */
    override fun handleAction(action: HighlightsAdapter.Action) {
        val view = view ?: return
        when (action) {
            Other -> view.openMainScreen()
            Edit -> openProfile()
            is GoLive -> onLiveClicked()
            Share -> shareProfile()
            is OpenHighlight -> storyNavigator.openHighlight(view.context, action.item.storyId, action.item.itemType)
            is OpenStory -> handleStoryItemClick(action.storyType, action.story?.id)
        }
    }

    /**
     * Unlike onLiveClicked, this checks only for an active call, not login or the feature flag.
     */
    override fun onSharedLiveClicked() {
        if (videoCallManager.isCallActive) {
            view?.showLiveOngoingCallAlert()
        } else {
            view?.let { sharedLiveNavigator.openSharedLive(it.context) }
        }
    }

    /**
     * Same as the last branch of onLiveClicked, but without its login and flag checks.
     */
    override fun onLiveStreamClicked() {
        if (videoCallManager.isCallActive) {
            view?.showLiveOngoingCallAlert()
        } else {
            view?.let { liveStreamingNavigator.launchStreamScreen(it.context) }
        }
    }

    /**
     * Starts three separate requests (stories, header, highlights), so their callbacks may finish
     * in any order.
     */
    override fun loadPerformerData() {
        loadStoryItems()

        addDisposable(
            getProfileDataUseCase.execute(
                onSuccess = {
                    performer = it.performerDTO
                    selectedIndex = it.subscribersCount
                    updateProfilePicture(it.profilePictureDTO)
                    view?.let { view ->
                        val profileData = performerVmMapper.map(performer!!)
                        // Computed the same way as in updateProfilePicture, and passed as the
                        // fourth positional argument, the slot that buildItems names enabled.
                        val rejectedExists =
                            it.profilePictureDTO.data?.any { it.status == ProfilePictureDTO.Status.REJECTED }
                                ?: false
                        // The header is sent only when a view is attached; the fields above are
                        // updated either way.
                        view.showProfileHeader(
                            HighlightState.ProfileState(
                                profileData,
                                profilePicture,
                                selectedIndex,
                                rejectedExists,
                            ),
                        )
                    }
                },
                onError = {
                    view?.showError(viewErrorMapper.map(it))
                },
            ),
        )

        // Highlights load without waiting for the header result.
        loadHighlights()
    }
}
