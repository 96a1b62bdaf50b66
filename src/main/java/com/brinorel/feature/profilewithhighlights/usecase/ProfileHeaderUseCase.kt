/*
 * Builds the profile header data by zipping three Singles: the performer, the profile picture list
 * and a subscriber count. A performer error is mapped through the ErrorMapper and fails the zip,
 * and a picture error fails it unchanged. The count never fails the zip. It is -1 when the
 * subscription model is off, when the statistics have no active count, or when loading them fails,
 * and a failed load is logged.
 */
package com.brinorel.feature.profilewithhighlights.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.feature.profilewithhighlights.performer.PerformerDataBO
import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.account.AccountRepository
import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import com.brinorel.audio.AppLogger
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.SubscriptionStatisticsResponseDTO

class ProfileHeaderUseCase(
    private val errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val accountRepository: AccountRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val profilePictureRepository: ProfilePictureSource,
    private val featureConfigHelper: RemoteConfigManager,
) : NoParamsSingleUseCase<PerformerDataBO>(executor, errorMapper) {

    override fun createSingle(): Single<PerformerDataBO> {
        val performerObservable = accountRepository.getPerformer()
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }

        val profilePictureObservable = profilePictureRepository.loadProfilePictures()

        val subscribersCountObservable: Single<Int> =
            if (featureConfigHelper.isSubscriptionModelEnabled()) {
                subscriptionRepository.getStatistics()
                    .map(SubscriberCountMapper())
                    .onErrorResumeNext(SubscriberCountFallback())
            } else {
                // No need to load the count
                Single.just(-1)
            }
        // Single.zip emits once all three sources have succeeded, and the first error from any of
        // them fails the result.
        return Single.zip(
            performerObservable,
            profilePictureObservable,
            subscribersCountObservable,
            ProfileZipper(),
        )
    }

    class SubscriberCountMapper : Function<SubscriptionStatisticsResponseDTO, Int> {
        override fun apply(it: SubscriptionStatisticsResponseDTO): Int {
            // A null data block throws here, and the fallback placed after this map turns that
            // into -1 as well.
            return it.data!!.activeSubscriptions ?: -1
        }
    }

    class SubscriberCountFallback : Function<Throwable, SingleSource<Int>> {
        override fun apply(it: Throwable): SingleSource<Int> {
            // The logged exception is newly created and does not carry the original throwable.
            AppLogger.error(RuntimeException("Error loading subscribers count"))
            return Single.just(-1)
        }
    }

    class ProfileZipper : Function3<PerformerDTO, ProfilePictureListResponseDTO, Int, PerformerDataBO> {
        override fun apply(
            performer: PerformerDTO,
            profilePicture: ProfilePictureListResponseDTO,
            subscribers: Int,
        ): PerformerDataBO {
            return PerformerDataBO(performer, profilePicture, subscribers)
        }
    }
}
