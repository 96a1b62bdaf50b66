/*
 * The contract for push registration. A null token leaves the implementation to fetch one itself.
 */
package com.brinorel.n.k.push

import io.reactivex.Completable

interface PushSubscriptionService {

    fun subscribeMeToPush(registrationToken :String? = null) : Completable

    fun unsubscribeFromPush() : Completable

}
