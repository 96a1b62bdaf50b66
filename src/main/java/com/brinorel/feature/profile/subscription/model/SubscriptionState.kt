package com.brinorel.feature.profile.subscription.model

import com.brinorel.core.domain.UseCaseError

/**
 * Whether the performer may turn subscriptions on: [NoSubscription] when it may, [Error] with the
 * account age it needs, [Unavailable] without the videos subscribers need, [Failure] when the
 * answer could not be read.
 */
sealed class SubscriptionState {
    class Error(val code: Int) : SubscriptionState()
    class Failure(val error: UseCaseError) : SubscriptionState()
    object Unavailable : SubscriptionState()
    object NoSubscription : SubscriptionState()
}

/** The availability use case's answer, under the name it gives it. */
typealias SubscriptionAvailability = SubscriptionState
