/*
 * Drives the my-story screen by running use cases and pushing their mapped results to the view.
 * Each method that needs an id calls updateParams right before execute, and each returned
 * subscription goes to addDisposable so the base presenter can release it. Results go through
 * myStoryItemMapper to the nullable view, so nothing is shown while the view is detached. Failures
 * go through viewErrorMapper to showError. getMyStoryUseCase is shared by create and
 * loadStoryById, and each call overwrites its id before running.
 */
package com.brinorel.feature.mystory

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.mystory.highlight.MyStoryItemMapper
import com.brinorel.feature.mystory.upload.FetchStoryDetailUseCase
import com.brinorel.feature.mystory.upload.FetchStoryItemUseCase
import com.brinorel.feature.mystory.upload.LocalStoryUploadUseCase
import com.brinorel.feature.mystory.upload.MergeStoryListUseCase
import com.brinorel.feature.mystory.upload.StoryLoadUseCase
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.config.MediaUtils
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.performer.usecase.GetActivePerformerUseCase
import java.io.File

class MyStoryPresenter(
    private val myStoryItemMapper: MyStoryItemMapper,
    private val getMyStoriesWithStatusesUseCase: MergeStoryListUseCase,
    private val retryMyStoryItemUploadingByIdUseCase: LocalStoryUploadUseCase,
    private val getStoryUploadStatusUseCase: StoryLoadUseCase,
    private val getMyStoryUseCase: FetchStoryDetailUseCase,
    private val deleteStoryUseCase: FetchStoryItemUseCase,
    private val getActivePerformerUseCase: GetActivePerformerUseCase,
    private val viewErrorMapper: ViewErrorMapper,
    private val storyNavigator: StoryNavigator,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
) : MyStoryContract.Presenter() {

    /**
     * For every item the upload status stream emits, this reloads that story by the item's itemId
     * and shows the single refreshed item. Each reload is added as its own disposable, so a busy
     * stream builds up many subscriptions.
     */
    override fun create() {
        addDisposable(
            getStoryUploadStatusUseCase.execute(
                onNext = { item ->
                    getMyStoryUseCase.updateParams(item.value.itemId)
                    addDisposable(getMyStoryUseCase.execute(onSuccess = {
                        view?.showStoryItem(
                            myStoryItemMapper.toMyStoryItem(it.story, it.status)
                        )
                    }))
                }
            )
        )
    }

    /**
     * The id is set on the use case first, so a second call before the first completes changes the
     * parameter the use case holds.
     */
    override fun deleteStory(id: Int) {
        deleteStoryUseCase.updateParams(id)
        addDisposable(
            deleteStoryUseCase.execute(onSuccess = {
                view?.showSuccess()
            }, onError = {
                view?.showError(viewErrorMapper.map(it))
            })
        )
    }

    /**
     * The page is not sent to the use case. It is only passed back to showStoryList so the view
     * knows where the list belongs. Stories with empty media are dropped, and stories and every
     * story's media are expected to be non-null. Each kept story is paired with the first status
     * whose itemId equals its id, or null. For example, stories 1 and 2 with one status for 2 give
     * story 1 a null status.
     */
    override fun loadStoriesFrom(page: Int?) {
        addDisposable(getMyStoriesWithStatusesUseCase.execute(onSuccess = { data ->
            view?.let {
                it.showStoryList(
                    data.stories!!
                        .filter {
                            it.media!!.isNotEmpty()
                        }.map {
                            myStoryItemMapper.toMyStoryItem(
                                it, data.statuses.firstOrNull { storyUpload ->
                                    storyUpload.value.itemId == it.id
                                })
                        }, page
                )
            }
        }, onError = {
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    /**
     * Shows the one story as a single-item list with a null page.
     */
    override fun loadStoryById(id: Int) {
        getMyStoryUseCase.updateParams(id)
        addDisposable(getMyStoryUseCase.execute(onSuccess = {
            view?.showStoryList(
                listOf(myStoryItemMapper.toMyStoryItem(it.story, it.status)), null
            )
        }, onError = {
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    /**
     * Loads the active performer and sends its big profile picture URL to showMessage. If there is
     * no URL, it sends an empty string.
     */
    override fun observeStories() {
        addDisposable(getActivePerformerUseCase.execute(onSuccess = {
            view?.showMessage(MediaUtils.getBigProfilePictureUrl(it).orEmpty())
        }, onError = {
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    /**
     * Reads the active performer name from session storage, with an empty string if it is absent,
     * and passes it to showErrorMessage.
     */
    override fun observeProfilePicture() {
        view?.showErrorMessage(sessionPersistenceHelper.getActivePerformerName().orEmpty())
    }

    /**
     * Sets the id on the local upload use case and runs it again.
     */
    override fun markStoryViewed(id: Int) {
        retryMyStoryItemUploadingByIdUseCase.updateParams(id)
        retryMyStoryItemUploadingByIdUseCase.execute()
    }

    /**
     * Opens the upload screen from the host activity with request code 100. Nothing happens while
     * the view is detached.
     */
    override fun uploadStory(file: File) {
        view?.let {
            storyNavigator.openUploadStory(it.getHostActivity(), 100, file)
        }
    }
}
