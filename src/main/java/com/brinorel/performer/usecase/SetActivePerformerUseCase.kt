/*
 * Switches the session to another performer. Push is unsubscribed, local session state is
 * rewritten and local caches are cleared, the server is told of the change, and push is subscribed
 * again. andThen runs these strictly in that order. Only an unsubscribe failure is logged and
 * ignored; a failure in any later step ends the chain.
 */
package com.brinorel.performer.usecase

import com.brinorel.config.MediaUtils
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.AccountRepository
import com.brinorel.data.highlights.HighlightRepository2
import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.n.k.push.PushSubscriptionService
import com.brinorel.data.stories.InfluenceryStoryRepository
import com.brinorel.data.stories.MyStoryRepository
import com.brinorel.performers.PerformerItemUseCase
import com.brinorel.session.SessionPersistenceHelper

import io.reactivex.Completable

import org.openapitools.client.models.PerformerDTO

class SetActivePerformerUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val pushRepository: PushSubscriptionService,
    private val accountRepository: AccountRepository,
    private val profilePictureRepository: ProfilePictureSource,
    private val highlightRepository: HighlightRepository2,
    private val influenceryStoryRepository : InfluenceryStoryRepository,
    private val myStoryRepository : MyStoryRepository
) : PerformerItemUseCase(executor, errorMapper) {

    override fun execute(params: PerformerDTO): Completable {
        return pushRepository.unsubscribeFromPush()
            .onErrorResumeNext(SetActivePerformerErrorHandler) // unsubscribe errors are logged and ignored
            .andThen(activatePerformer(params))
            .andThen(Completable.defer {
                pushRepository.subscribeMeToPush()
            })
    }

    /**
     * The local writes inside fromAction run only on subscription, after the unsubscribe step. Any
     * exception thrown there fails the Completable before the server call.
     */
    private fun activatePerformer(performer: PerformerDTO) = Completable.fromAction {
        profilePictureRepository.clearUploadedPictures()
        // A null isTestAccount is stored as false.
        sessionPersistenceHelper.setTestAccount(performer.isTestAccount ?: false)
        sessionPersistenceHelper.setActivePerformer(performer)
        // A null or empty persons list, or no stored person id, gives true. Otherwise the result
        // is true only if some person's id equals the stored one. For example, persons with ids a
        // and b give true for stored id b and false for stored id c.
        val isUserLinkedToPerformer = performer.persons
            ?.takeIf { it.isNotEmpty() && sessionPersistenceHelper.hasPersonId() }
            ?.any { it.id == sessionPersistenceHelper.getPersonId() }
            ?: true
        sessionPersistenceHelper.setLinkedToPerformer(isUserLinkedToPerformer)
        sessionPersistenceHelper.setActivePerformerId(performer.id!!)
        sessionPersistenceHelper.setActivePerformerScreenName(performer.screenName!!)
        // displayName falls back to screenName. A null id or screenName throws inside the action
        // and fails the Completable.
        sessionPersistenceHelper.setActivePerformerDisplayName(performer.displayName ?: performer.screenName!!)
        sessionPersistenceHelper.setActivePerformerProfilePictureUrl(MediaUtils.getBigProfilePictureUrl(performer))
        myStoryRepository.clear()
        highlightRepository.clear()
        influenceryStoryRepository.clear()
        sessionPersistenceHelper.performerCache().clear()
    }.andThen(accountRepository.setActivePerformer(performer.id!!))
}
