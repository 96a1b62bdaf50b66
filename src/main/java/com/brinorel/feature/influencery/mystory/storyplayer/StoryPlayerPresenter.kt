/*
 * Drives the story player screen for the user's own stories and highlights: it loads items,
 * converts them with the mapper, and pushes them to the view. Each use case is set up with
 * updateParams and then started with run or execute. The resulting subscriptions are handed to
 * addDisposable, except the nested item lookup in create and the retry calls in onProgress. Three
 * mutable fields hold the current selection. onItemTypeChanged and onStoryEnded write them, and
 * the upload-status observers started in create read them to decide whether a status event should
 * refresh the story being shown.
 */
package com.brinorel.feature.influencery.mystory.storyplayer

import com.brinorel.base.api.request.story.DeleteStoryItemParams
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.work.DataLoader
import com.brinorel.config.MediaUtils
import com.brinorel.core.domain.SubscriptionOnlyVideoDeleteError
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.observeUseCase
import com.brinorel.core.domain.usecase.run
import com.brinorel.feature.influencery.managehighlight.HighlightMapper
import com.brinorel.feature.influencery.managehighlight.usecase.DeleteHighlightedStoryItemUseCase
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.mystory.upload.HighlightLoadUseCase
import com.brinorel.feature.mystory.upload.HighlightUploadUseCase
import com.brinorel.feature.mystory.upload.InfluenceryStoryUploadUseCase
import com.brinorel.feature.mystory.upload.StoryLoadUseCase
import com.brinorel.feature.mystory.upload.param.RetryHighlightUpload
import com.brinorel.feature.profilewithhighlights.highlight.HighlightWithStatuses
import com.brinorel.performer.usecase.GetActivePerformerUseCase
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.story.common.influencery.model.StoryItemMapper
import com.brinorel.storyhighlight.HighlightStoryItemUseCase
import com.brinorel.storyhighlight.HighlightWithStoriesUseCase
import com.brinorel.storyhighlight.RemoveHighlightUseCase
import com.brinorel.storyhighlight.StoryItemRequestUseCase
import com.brinorel.storyhighlight.StoryItemWithPackUseCase
import com.brinorel.storyhighlight.StoryItemsByTypeUseCase
import com.brinorel.story.common.influencery.usecase.entity.HighlightedStoryItemParams
import org.openapitools.client.models.StoryItemTypeEnumDTO

internal class StoryPlayerPresenter(
    private val storyItemMapper: StoryItemMapper,
    private val influenceryGetStoryItemsByTypeUseCase: StoryItemsByTypeUseCase,
    private val influenceryGetHighlightUseCase: HighlightWithStoriesUseCase,
    private val influenceryGetStoryItemByIdUseCase: StoryItemWithPackUseCase,
    private val influenceryGetHighlightForStoryItemUseCase: HighlightStoryItemUseCase,
    private val influenceryDeleteStoryItemUseCase: StoryItemRequestUseCase,
    private val influenceryDeleteHighlightUseCase: RemoveHighlightUseCase,
    private val influenceryDeleteHighlightedStoryItemUseCase: DeleteHighlightedStoryItemUseCase,
    private val retryHighlightUploadingByIdUseCase: HighlightUploadUseCase,
    private val retryStoryItemUploadingByIdUseCase: InfluenceryStoryUploadUseCase,
    private val getActivePerformerUseCase: GetActivePerformerUseCase,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val getStoryUploadStatusUseCase: StoryLoadUseCase,
    private val getHighlightStoryUploadStatusUseCase: HighlightLoadUseCase,
    private val viewErrorMapper: ViewErrorMapper,
    private val storyNavigator: StoryNavigator,
    private val highlightMapper: HighlightMapper,
    private val mainNavigator: MainNavigator
) : StoryPlayerContract.Presenter() {

    /**
     * Set only by onStoryEnded. When storyItemType is null, the story-upload observer in create
     * reacts only to events whose item id equals this value.
     */
    private var storyItemId: Int? = null
    /**
     * Set by onItemTypeChanged. Any value of zero or below, or null, stops the highlight-upload
     * observer in create from reloading anything.
     */
    private var highlightId: Int? = null
    /**
     * Set by onItemTypeChanged, and may be set back to null there. While it is non-null, the
     * story-upload observer in create reacts to every event, whatever its item id.
     */
    private var storyItemType: StoryItemTypeEnumDTO? = null

    // Orders successfully uploaded media states before all others
    private class MediaTypeComparator<T> : Comparator<DataLoader.UploadState<T>> {
        /**
         * Booleans compare with false before true, and the arguments are swapped. If o1 is a
         * success and o2 is not, the call becomes compareValues(false, true), which is negative,
         * so o1 sorts first. Two successes, or two non-successes, compare as 0. Because Kotlin's
         * sortedWith is stable, those keep their original order.
         */
        override fun compare(
            o1: DataLoader.UploadState<T>,
            o2: DataLoader.UploadState<T>
        ): Int {
            return compareValues(
                o2 is DataLoader.UploadState.MediaUploadSuccess<T>,
                o1 is DataLoader.UploadState.MediaUploadSuccess<T>
            )
        }
    }

    /**
     * Returns null when the highlight has no item list, and drops items whose media list is empty.
     * For each item it picks the first status with the same itemId after success states are moved
     * to the front. So with statuses [progress(5), success(5)], item 5 gets success(5). The status
     * list is re-sorted once per item.
     */
    private fun convertHighlightItems(
        highlightWithStatuses: HighlightWithStatuses
    ) = highlightWithStatuses.let {
        val highlight = it.highlight
        val imageStatuses = it.statuses
        highlight.items?.filter { it.media.isNotEmpty() }?.map { storyItemDTO ->
            val storyState = imageStatuses
                .sortedWith(MediaTypeComparator())
                .find {
                    it.pack.itemId == storyItemDTO.id
                }
            storyItemMapper.map(storyItemDTO, highlight.id, highlight.title, storyState)
        }
    }

    /**
     * Both observers live for the whole presenter. They only react once onItemTypeChanged or
     * onStoryEnded has stored a selection.
     */
    override fun create() {
        addDisposable(
            getHighlightStoryUploadStatusUseCase.observeUseCase(onNext = { state ->
                highlightId.let {
                    // Reloads the whole highlight, then shows only the converted item whose itemId
                    // matches the event. If that item is not found, for example because its media
                    // is empty, nothing is shown.
                    if (it != null && it > 0 && it == state.pack.containerId) {
                        influenceryGetHighlightUseCase.updateParams(it)
                        addDisposable(influenceryGetHighlightUseCase.run(onSuccess = {
                            convertHighlightItems(it)?.firstOrNull {
                                it.itemId == state.pack.itemId
                            }?.let {
                                view?.showStory(it)
                            }
                        }))
                    }
                }
            })
        )

        addDisposable(
            getStoryUploadStatusUseCase.observeUseCase(onNext = { state ->
                if (storyItemType != null || storyItemId == state.pack.itemId) {
                    // Loads the single item named by the event and shows it with no highlight id
                    // or title, together with the fetched status.
                    influenceryGetStoryItemByIdUseCase.updateParams(state.pack.itemId)
                    influenceryGetStoryItemByIdUseCase.run(
                        onSuccess = {
                            view?.showStory(
                                storyItemMapper.map(it.storyItem, null, null, it.status)
                            )
                        },
                        onError = {
                            view?.showError(viewErrorMapper.map(it))
                        }
                    )
                }
            })
        )
    }

    /**
     * Despite the method name, this removes the highlight with the given id. A
     * SubscriptionOnlyVideoDeleteError just hides the loading indicator, with no error shown. Any
     * other failure is mapped to a view error.
     */
    override fun selectStory(storyId: Int) {
        influenceryDeleteHighlightUseCase.updateParams(storyId)
        addDisposable(
            influenceryDeleteHighlightUseCase.execute(
                onSuccess = {
                    view?.close()
                },
                exceptionHandler = {
                    if (it is SubscriptionOnlyVideoDeleteError) {
                        view?.hideLoading()
                    } else {
                        view?.showError(viewErrorMapper.map(it))
                    }
                }
            )
        )
    }

    /**
     * A positive highlightId removes the item from that highlight only, sent as a one-element
     * list. Otherwise the item itself is deleted by item and story id. Either way the view closes
     * on success.
     */
    override fun selectItem(itemId: Int, storyId: Int, highlightId: Int) {
        if (highlightId > 0) {
            influenceryDeleteHighlightedStoryItemUseCase.updateParams(
                listOf(
                    HighlightedStoryItemParams(
                        highlightId = highlightId,
                        itemId = itemId
                    )
                )
            )
            addDisposable(
                influenceryDeleteHighlightedStoryItemUseCase.execute(
                    onSuccess = {
                        view?.close()
                    },
                    exceptionHandler = {
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        } else {
            influenceryDeleteStoryItemUseCase.updateParams(
                DeleteStoryItemParams(itemId, storyId)
            )
            addDisposable(
                influenceryDeleteStoryItemUseCase.execute(
                    onSuccess = {
                        view?.close()
                    },
                    exceptionHandler = {
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        }
    }

    /**
     * Storing the id first means that later upload-status events for this item refresh it through
     * the observer in create.
     */
    override fun onStoryEnded(storyItemId: Int) {
        this.storyItemId = storyItemId
        influenceryGetHighlightForStoryItemUseCase.updateParams(storyItemId)
        // Shows a one-element list built from the item's highlight id and title. The status is
        // passed as null.
        addDisposable(
            influenceryGetHighlightForStoryItemUseCase.run(
                onSuccess = {
                    view?.showStories(
                        listOf(
                            storyItemMapper.map(
                                it.storyItem, it.highlightId, it.title, null
                            )
                        )
                    )
                },
                onError = {
                    view?.showError(viewErrorMapper.map(it))
                }
            )
        )
    }

    /**
     * The stored highlightId and type change which upload events the observers in create act on,
     * so they are written before the load starts. showLoading is called here, but this method
     * never hides it.
     */
    override fun onItemTypeChanged(highlightId: Int, type: StoryItemTypeEnumDTO?, position: Int) {
        this.highlightId = highlightId
        this.storyItemType = type
        view?.showLoading()
        if (highlightId > 0) {
            influenceryGetHighlightUseCase.updateParams(highlightId)
            addDisposable(
                influenceryGetHighlightUseCase.run(
                    onSuccess = {
                        convertHighlightItems(it).let { highlights ->
                            if (highlights.isNullOrEmpty()) {
                                // When the highlight is missing its item list, or every item has
                                // empty media, the highlight menu is shown instead of the player.
                                view?.showHighlightMenu(highlightMapper.toMenu(it.highlight))
                            } else {
                                view?.showStories(highlights)
                            }
                        }
                    },
                    onError = {
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        } else {
            // Requests all story items with an empty parameter list, then filters on the client
            // side. Items must have non-empty media and the same type as requested. A null type
            // keeps only items whose type is null.
            influenceryGetStoryItemsByTypeUseCase.updateParams(emptyList())
            addDisposable(
                influenceryGetStoryItemsByTypeUseCase.run(
                    onSuccess = {
                        view?.showStories(
                            it.storyItems.filter { it.media.isNotEmpty() }.filter { it.type == type }
                                .map { storyItemDTO ->
                                    val storyState =
                                        it.statuses.find {
                                            // Unlike convertHighlightItems, the statuses are not
                                            // sorted here. The first status in list order for the
                                            // item is used, whether or not it is a success.
                                            it.pack.itemId == storyItemDTO.id
                                        }
                                    storyItemMapper.map(
                                        storyItemDTO, null, null, storyState
                                    )
                                },
                            position
                        )
                    },
                    onError = {
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        }
    }

    /**
     * Fetches the active performer and shows the result of getBigProfilePictureUrl as a toast.
     * Nothing is shown when that result is null.
     */
    override fun onPause() {
        addDisposable(getActivePerformerUseCase.run(
            onSuccess = {
                MediaUtils.getBigProfilePictureUrl(it)?.let { view?.showToast(it) }
            },
            onError = {
                view?.showError(viewErrorMapper.map(it))
            }
        ))
    }

    override fun onResume() {
        // A missing stored user name is shown as an empty string.
        view?.showUserName(sessionPersistenceHelper.getUserName().orEmpty())
    }

    /**
     * A non-null highlightId retries the upload as part of that highlight. Otherwise only the
     * single story item is retried. Neither call is registered with addDisposable.
     */
    override fun onProgress(storyItemId: Int, highlightId: Int?) {
        if (highlightId != null) {
            retryHighlightUploadingByIdUseCase.updateParams(RetryHighlightUpload(highlightId, storyItemId))
            retryHighlightUploadingByIdUseCase.execute()
        } else {
            retryStoryItemUploadingByIdUseCase.updateParams(storyItemId)
            retryStoryItemUploadingByIdUseCase.execute()
        }
    }

    /**
     * A positive type opens the share flow, and zero or a negative value opens the story itself.
     * Nothing happens when no view is attached.
     */
    override fun onShareRequested(params: NavigationParams, type: Int) {
        view?.let { view ->
            if (type > 0) {
                storyNavigator.openShareStory(view.context, params)
            } else {
                storyNavigator.openStory(view.context, params)
            }
        }
    }

    /**
     * Only navigates to the login screen, and only when a view with a non-null context is
     * attached.
     */
    override fun onReportStory() {
        view?.let { view ->
            view.context?.let { context ->
                mainNavigator.openLogin(context)
            }
        }
    }
}
