/*
 * Logs the user out as one Completable with four stages run in order. First push is released and
 * unsubscribed, then video calling is turned off. Next all five loaders are cleared and the video
 * cache proxy is shut down together. Finally local repositories, caches, the connection and the
 * session are wiped. Each stage starts only after the previous one completes, and any failure
 * stops the chain, so the local wipe runs only if every earlier step succeeded.
 */
package com.brinorel.feature.main.session

import com.brinorel.image.CacheCleaner
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.CompletableUseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.data.pushsubscription.PushSubscriptionManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences
import com.brinorel.data.account.AccountRepository
import com.brinorel.data.highlights.HighlightRepository2
import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.n.k.push.PushSubscriptionService
import com.brinorel.data.stories.InfluenceryStoryRepository
import com.brinorel.data.stories.MyStoryRepository
import com.brinorel.work.DataLoader
import com.brinorel.jaws.JawsConnectionManager
import com.danikula.videocache.HttpProxyCacheServer
import io.reactivex.Completable

class LogoutUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val profilePictureRepository: ProfilePictureSource,
    private val pushRepository: PushSubscriptionService,
    private val accountRepository: AccountRepository,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val sharedPreferencesHelper: UserPreferences,
    private val highlightRepository: HighlightRepository2,
    private val myStoryRepository: MyStoryRepository,
    private val influenceryStoryRepository: InfluenceryStoryRepository,
    private val storyLoader: DataLoader<MediaStoryItemPack>,
    private val messageLoader: DataLoader<MediaMessageItemPack>,
    private val massMessageLoader: DataLoader<MediaMassMessageItemPack>,
    private val highlightLoader: DataLoader<MediaMessageItemPack>,
    private val profilePictureLoader: DataLoader<MediaItem>,
    private val cacheUtils: CacheCleaner,
    private val jawsConnectionManager: JawsConnectionManager,
    private val pushSubscriptionManager: PushSubscriptionManager,
    private val httpProxyCacheServer: HttpProxyCacheServer
) : CompletableUseCase(executor, errorMapper) {

    /**
     * Each onErrorResumeNext covers the whole chain above it. A push failure is wrapped by
     * UnsubscribePushErrorHandler, skips the video-call step, and is then wrapped and logged again
     * by DisableVideoCallErrorHandler. Callers therefore see UnableToDisableVideoCallException for
     * either failure.
     */
    override fun createCompletable(): Completable = pushSubscriptionManager.release()
        .andThen(pushRepository.unsubscribeFromPush())
        .onErrorResumeNext(UnsubscribePushErrorHandler)
        .andThen(accountRepository.setVideoCallEnabled(false))
        .onErrorResumeNext(DisableVideoCallErrorHandler)
        .andThen(
            Completable.mergeArray(
                storyLoader.clear(),
                highlightLoader.clear(),
                messageLoader.clear(),
                profilePictureLoader.clear(),
                massMessageLoader.clear(),
                Completable.fromAction { httpProxyCacheServer.shutdown() }))
        .doOnComplete {
            // Reached only after the merge completes. mergeArray subscribes to all six sources,
            // finishes when every one has finished and fails as soon as any one fails. fromAction
            // delays the proxy shutdown until that subscription.
            sharedPreferencesHelper.setPendingMessageMap(null)
            profilePictureRepository.clearUploadedPictures()
            highlightRepository.clear()
            influenceryStoryRepository.clear()
            myStoryRepository.clear()
            cacheUtils.clearCache()
            jawsConnectionManager.stop()
            // saveAccount is called while the session still exists, and clearSession runs last. An
            // exception from any call in this block reaches the subscriber as an error and skips
            // the calls after it.
            sessionPersistenceHelper.saveAccount()
            sessionPersistenceHelper.clearSession()
        }
}
