/*
 * Presents the threads screen. It combines a search-driven fetch of threads and member
 * recommendations with video call state and toggling. create subscribes to four update streams
 * that either push flags to the view or trigger a new fetch. start, reload and loadThreads all
 * lead to fetchThreads, which remembers the query so every later refresh repeats the current
 * search. Disposables from every subscription and execution are registered through addDisposable.
 */
package com.brinorel.feature.threads.root

import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.subscribe
import com.brinorel.data.mapper.MemberRecommendationMapper
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.videocall.base.BaseVideoCallToggleUseCase
import com.brinorel.threads.usecase.MemberFlagUseCase
import com.brinorel.threads.usecase.MessengerFlagUseCase
import com.brinorel.threads.usecase.ThreadsAndRecommendsUseCase
import com.brinorel.feature.threads.usecase.result.RecommendsResult as RecommendationsResult
import com.brinorel.feature.threads.usecase.result.ThreadsResult
import com.brinorel.performers.PerformerUseCase
import com.brinorel.videocall.usecase.IsVideoCallActiveUseCase
import com.brinorel.videocall.usecase.SetVideoCallEnabledUseCase
import org.openapitools.client.models.MemberRecommendationDTO
import org.openapitools.client.models.ThreadDTO

class ThreadsPresenter(
    private val activePerformerUpdatesUseCase: PerformerUseCase,
    private val triggerUpdateThreadsUseCase: MessengerFlagUseCase,
    private val getThreadsUseCase: ThreadsAndRecommendsUseCase,
    private val fetchVideoCallStateUseCase: IsVideoCallActiveUseCase,
    private val subscribeToVideoCallStateUpdatesUseCase: MemberFlagUseCase,
    private val updateVideoCallEnabledUseCase: SetVideoCallEnabledUseCase,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val viewErrorMapper: ViewErrorMapper,
    private val recommendedDataMapper: MemberRecommendationMapper,
    private val threadDataMapper: ThreadMapper,
    private val getVideoCallFeatureStatusUseCase: BaseVideoCallToggleUseCase,
    private val analyticsManager: AnalyticsManager
) : CorePresenter<ThreadsView>(), ThreadsContract {

    /**
     * Last query passed to fetchThreads; an empty string means no search filter.
     */
    private var searchQuery = ""

    override fun create() {
        addDisposable(subscribeToVideoCallStateUpdatesUseCase.subscribe(onNext = { active -> view?.setVideoCallAvailable(active) }))
        // Performer updates call fetchThreads directly, which skips the video call refresh check
        // that reload goes through.
        addDisposable(activePerformerUpdatesUseCase.subscribe(onNext = { fetchThreads(searchQuery) }))
        // A messenger flag triggers a full reload with the remembered query.
        addDisposable(triggerUpdateThreadsUseCase.subscribe(onNext = { reload() }))
        addDisposable(getVideoCallFeatureStatusUseCase.subscribe(onNext = { active -> view?.setVideoCallFeatureEnabled(active) }))
    }

    override fun start() {
        reload()
    }

    override fun reload() {
        loadThreads(searchQuery)
    }

    /**
     * Only failures are handled here: loading is hidden and the mapped error shown.
     */
    override fun loadVideoCallState() {
        addDisposable(fetchVideoCallStateUseCase.execute(
            onError = {
                view?.hideLoading()
                view?.showError(viewErrorMapper.map(it))
            }
        ))
    }

    /**
     * A null query is treated as an empty search; video call state is fetched first only when the
     * session helper asks for it.
     */
    override fun loadThreads(query: String?) {
        if (sessionPersistenceHelper.shouldRefreshVideoCallState()){
            loadVideoCallState()
        }
        fetchThreads(query ?: "")
    }

    override fun setVideoCallEnabled(enabled: Boolean) {
        // Params are set before execute so the request carries this value.
        updateVideoCallEnabledUseCase.updateParams(enabled)

        addDisposable(updateVideoCallEnabledUseCase.execute(
            onComplete = {
                analyticsManager.trackVideoCallEnabled(enabled)
                AppLogger.logInfo("UpdateVideoCallUseCaseSubscriber: success")
            },
            onError = {
                view?.hideLoading()
                view?.showError(viewErrorMapper.map(it))
            }
        ))
    }

    private fun fetchThreads(query: String) {
        // Stored before the request so reloads during or after it reuse this query.
        searchQuery = query

        getThreadsUseCase.updateParams(query)

        // Threads and recommendations are handled separately, then the empty state is set to false
        // only when the query is empty and both lists are empty; e.g. query "abc" with no results
        // still passes true.
        addDisposable(getThreadsUseCase.execute(
            onSuccess = { result ->
                val threadsResult = result.threads
                val recommendsResult = result.recommendations

                var threadDtos = emptyList<ThreadDTO>()
                var recommendationsDtos = emptyList<MemberRecommendationDTO>()

                if (threadsResult is ThreadsResult.Success) {
                    // A successful result with a null list is shown as an empty list.
                    threadDtos = threadsResult.threads ?: emptyList()
                    view?.showThreads(threadDataMapper.mapThreads(threadDtos), query.isNotEmpty())
                } else if (threadsResult is ThreadsResult.Error) {
                    // A failed section keeps an empty DTO list, so the empty-state check counts it
                    // as having no data, and two failures call showError twice.
                    view?.showError(viewErrorMapper.map(threadsResult.error))
                }

                if (recommendsResult is RecommendationsResult.Success) {
                    recommendationsDtos = recommendsResult.recommendations ?: emptyList()
                    // The second argument tells the view whether a search is active.
                    view?.showRecommendations(recommendedDataMapper.mapRecommendedMembers(recommendationsDtos), query.isNotEmpty())
                } else if (recommendsResult is RecommendationsResult.Error) {
                    view?.showError(viewErrorMapper.map(recommendsResult.error))
                }

                view?.setEmptyStateVisible(!(query.isEmpty() && threadDtos.isEmpty() && recommendationsDtos.isEmpty()))

                view?.hideThreadsLoading()
                view?.hideRefreshIndicator()
            },

            onError = {
                view?.hideThreadsLoading()
                view?.hideRefreshIndicator()
                view?.showError(viewErrorMapper.map(it))
            }
        ))
    }
}
