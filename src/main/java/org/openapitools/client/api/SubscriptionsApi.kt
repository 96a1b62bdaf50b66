/*
 * Each method becomes an HTTP call on the active performer's subscription resources, with no
 * performer id passed: the performer is the one set through UserServicesApi's
 * v1MeActivePerformerPut. GETs emit the decoded body as a Single. PUTs return a Completable that
 * ignores any response body. With Retrofit's RxJava adapter nothing is sent until the result is
 * subscribed, and a non-2xx status arrives as an error.
 */
package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.SubscriptionAvailabilityDTO
import org.openapitools.client.models.SubscriptionModelRequestDTO
import org.openapitools.client.models.SubscriptionPackageListResponseDTO
import org.openapitools.client.models.SubscriptionStatisticsResponseDTO
import org.openapitools.client.models.UpdateSubscriptionRequestDTO
import org.openapitools.client.models.WelcomeMessageRequestDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** The active performer's subscriptions: their packages, whether they may be turned on, the package and the welcome message. */
interface SubscriptionsApi {

    @PUT("v1/me/active-performer/subscription")
    fun v1MeActivePerformerSubscriptionPut(@Body request: UpdateSubscriptionRequestDTO): Completable

    @PUT("v1/me/active-performer/welcome-message")
    fun v1MeActivePerformerWelcomeMessagePut(@Body request: WelcomeMessageRequestDTO): Completable

    @GET("v1/me/active-performer/subscription-packages")
    fun v1MeActivePerformerSubscriptionPackagesGet(): Single<SubscriptionPackageListResponseDTO>

    @GET("v1/me/active-performer/subscription-availability")
    fun v1MeActivePerformerSubscriptionAvailabilityGet(): Single<SubscriptionAvailabilityDTO>

    @PUT("v1/me/active-performer/subscription-model")
    fun v1MeActivePerformerSubscriptionModelPut(@Body request: SubscriptionModelRequestDTO): Completable

    @GET("v1/me/active-performer/subscription-statistics")
    fun v1MeActivePerformerSubscriptionStatisticsGet(): Single<SubscriptionStatisticsResponseDTO>

    /**
     * Returns the same type the PUT above takes, so a message that was read can be edited and sent
     * back unchanged.
     */
    @GET("v1/me/active-performer/welcome-message")
    fun v1MeActivePerformerWelcomeMessageGet(): Single<WelcomeMessageRequestDTO>
}
