/*
 * Loads the active performer and attaches subscription packages only when the remote subscription
 * feature is on and that performer has subscriptions enabled. Otherwise, or when fetching the
 * packages fails, ProfileData carries null packages so the profile still loads.
 */
package com.brinorel.feature.profile.subscription

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.feature.profile.subscription.model.ProfileData
import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.account.AccountRepository
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class ProfileLoadUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val subscriptionRepository: SubscriptionRepository,
    private val accountRepository: AccountRepository,
    private val featureConfigHelper: RemoteConfigManager,
) : NoParamsSingleUseCase<ProfileData>(executor, errorMapper) {

    override fun createSingle(): Single<ProfileData> {
        // A failure in getMyActivePerformer is not caught here and ends the Single with that
        // error.
        return accountRepository.getMyActivePerformer().flatMap { performer ->
            if (featureConfigHelper.isSubscriptionModelEnabled() &&
                performer.subscription?.isSubscriptionEnabled == true
            ) {
                subscriptionRepository.subscriptionPackages
                    .map { subscriptionPackages ->
                        ProfileData(performer, subscriptionPackages)
                    }
                    .onErrorResumeNext(Function<Throwable, SingleSource<out ProfileData>> {
                        Single.just(ProfileData(performer, null))
                    })
            } else {
                Single.just(ProfileData(performer, null))
            }
        }
    }

}
