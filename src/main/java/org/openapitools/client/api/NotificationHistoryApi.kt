package org.openapitools.client.api

import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/** The active performer's notification history: pages of notifications of many types, and marking them read. */
interface NotificationHistoryApi {

    /** A page: `data` holds the notifications, each with its `type`; `meta` the next page's cursor and the unread count. */
    @GET("v1/me/active-performer/notifications")
    fun v1MeActivePerformerNotificationsGet(
        @Query("types") types: String?,
        @Query("cursor") cursor: String?
    ): Single<JsonObject>

    @PUT("v1/me/active-performer/notifications/read")
    fun v1MeActivePerformerNotificationsReadPut(): Completable
}
