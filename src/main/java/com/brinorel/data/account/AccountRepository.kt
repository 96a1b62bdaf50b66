package com.brinorel.data.account

import com.brinorel.core.domain.exception.NoActivePerformerException
import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.openapitools.client.api.UserServicesApi
import org.openapitools.client.models.ActivePerformerRequestDTO
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.PerformerListResponseDTO
import org.openapitools.client.models.PerformerPricingDTO
import org.openapitools.client.models.PerformerVideoCallDTO
import org.openapitools.client.models.UpdatePerformerPropertiesRequestDTO
import retrofit2.HttpException

/**
 * The signed-in user's account on the server: its performers and the active one.
 */
class AccountRepository(
    private val userServicesApi: UserServicesApi,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : ActivePerformerRepository {

    /** Whether the active performer takes video calls, as last read or set. */
    private val videoCallEnabled = BehaviorSubject.create<Boolean>()

    fun getMyPerformers(cursor: String?): Single<PerformerListResponseDTO> =
        userServicesApi.v1MePerformersGet(cursor)

    override fun getMyActivePerformer(): Single<PerformerDTO> =
        userServicesApi.v1MeActivePerformerGet()
            .map { it.data ?: throw NoActivePerformerException() }
            // The session keeps the performer as last read, with its prices.
            .doOnSuccess {
                sessionPersistenceHelper.setActivePerformer(it)
                videoCallEnabled.onNext(it.videoCall?.isEnabled == true)
            }
            .onErrorResumeNext { error: Throwable ->
                if (error is HttpException && error.code() == 404) Single.error(NoActivePerformerException())
                else Single.error(error)
            }

    /** The performer account the app is signed in to; its reports are fetched by its id. */
    fun getMyAccount(): Single<PerformerDTO> = getMyActivePerformer()

    /** The active performer, under the name the profile page's header reads it. */
    fun getPerformer(): Single<PerformerDTO> = getMyActivePerformer()

    fun findActivePerformer(): Observable<PerformerDTO> = getMyActivePerformer().toObservable()

    fun setActivePerformer(performerId: Int): Completable =
        userServicesApi.v1MeActivePerformerPut(ActivePerformerRequestDTO(performerId))

    /** Blocks the member of the active performer's thread. */
    fun countById(threadId: Int): Completable = userServicesApi.v1MeActivePerformerThreadsThreadIdBlockPut(threadId)

    fun setVideoCallEnabled(enabled: Boolean): Completable =
        userServicesApi.v1MeActivePerformerVideoCallPut(PerformerVideoCallDTO(enabled))
            .doOnComplete { videoCallEnabled.onNext(enabled) }

    /** The active performer's prices, as the server has them now. */
    fun getPerformerPricing(): Single<PerformerPricingDTO> =
        getMyActivePerformer().map { it.pricing ?: throw NoActivePerformerException() }

    /** Changes the properties given in the request; the session's performer is read again after. */
    fun updatePerformerProperties(request: UpdatePerformerPropertiesRequestDTO): Completable =
        userServicesApi.v1MeActivePerformerPropertiesPatch(request)
            .andThen(Completable.defer { getMyActivePerformer().ignoreElement() })

    /** The price of a text message. */
    fun updatePrice(price: Float): Completable =
        updatePerformerProperties(UpdatePerformerPropertiesRequestDTO(message = price))

    /** The video call state each time it is read from the server or changed. */
    fun memberFlag(): Observable<Boolean> = videoCallEnabled
}
