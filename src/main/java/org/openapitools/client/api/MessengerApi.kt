package org.openapitools.client.api

import com.brinorel.data.model.MessageListPagedWrapperDTO
import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateThreadRequestDTO
import org.openapitools.client.models.GetUploadTokenRequestDTO
import org.openapitools.client.models.MemberDetailsResponseDTO
import org.openapitools.client.models.MemberInteractionListResponseDTO
import org.openapitools.client.models.RecommendedMemberListResponseDTO
import org.openapitools.client.models.SendMessageRequestDTO
import org.openapitools.client.models.SendMessageResponseDTO
import org.openapitools.client.models.ThreadListResponseDTO
import org.openapitools.client.models.ThreadResponseDTO
import org.openapitools.client.models.UploadTokenResponseDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MessengerApi {
    /**
     * The active performer's threads, newest first; a search keeps those whose partner's name
     * contains it.
     */
    @GET("v1/me/active-performer/threads")
    fun v1MeActivePerformerThreadsGet(@Query("search") search: String?): Single<ThreadListResponseDTO>

    /**
     * Members recommended to the active performer to write to; a search filters them by nick.
     */
    @GET("v1/me/active-performer/recommended-members")
    fun v1MeActivePerformerRecommendedMembersGet(@Query("search") search: String?): Single<RecommendedMemberListResponseDTO>

    /** A page of a thread's messages, newest first; the cursor of the previous page's meta gives the next one. */
    @GET("v1/me/active-performer/threads/{threadId}/messages")
    fun v1MeActivePerformerThreadsThreadIdMessagesGet(
        @Path("threadId") threadId: Int,
        @Query("cursor") cursor: String?
    ): Single<MessageListPagedWrapperDTO>

    @POST("v1/me/active-performer/threads/{threadId}/messages")
    fun v1MeActivePerformerThreadsThreadIdMessagesPost(
        @Path("threadId") threadId: Int,
        @Body request: SendMessageRequestDTO
    ): Single<SendMessageResponseDTO>

    /** Marks the thread read up to and including that message. */
    @PUT("v1/me/active-performer/threads/{threadId}/messages/{messageId}/read")
    fun v1MeActivePerformerThreadsThreadIdMessagesMessageIdReadPut(
        @Path("threadId") threadId: Int,
        @Path("messageId") messageId: Int
    ): Completable

    @DELETE("v1/me/active-performer/threads/{threadId}/messages/{messageId}")
    fun v1MeActivePerformerThreadsThreadIdMessagesMessageIdDelete(
        @Path("threadId") threadId: Int,
        @Path("messageId") messageId: Int
    ): Completable

    /** What a member tells about themselves, and what they spent on the active performer. */
    @GET("v1/members/{memberId}")
    fun v1MembersMemberIdGet(@Path("memberId") memberId: String): Single<MemberDetailsResponseDTO>

    /** What a recommended member did for the performer, newest first. */
    @GET("v1/me/active-performer/recommended-members/{recommendationId}/interactions")
    fun v1MeActivePerformerRecommendedMembersRecommendationIdInteractionsGet(
        @Path("recommendationId") recommendationId: Int
    ): Single<MemberInteractionListResponseDTO>

    /** Marks every message of the thread read. */
    @PUT("v1/me/active-performer/threads/{threadId}/read")
    fun v1MeActivePerformerThreadsThreadIdReadPut(@Path("threadId") threadId: Int): Completable

    /** A page of the threads whose member the performer blocked, [limit] at most. */
    @GET("v1/me/active-performer/blocked-threads")
    fun v1MeActivePerformerBlockedThreadsGet(@Query("page") page: Int, @Query("limit") limit: Int): Single<ThreadListResponseDTO>

    /** Unblocks the member of the thread. */
    @DELETE("v1/me/active-performer/threads/{threadId}/block")
    fun v1MeActivePerformerThreadsThreadIdBlockDelete(@Path("threadId") threadId: Int): Completable

    /** Deletes the thread with its messages. */
    @DELETE("v1/me/active-performer/threads/{threadId}")
    fun v1MeActivePerformerThreadsThreadIdDelete(@Path("threadId") threadId: Int): Completable

    /** Opens a thread with a member. */
    @POST("v1/me/active-performer/threads")
    fun v1MeActivePerformerThreadsPost(@Body request: CreateThreadRequestDTO): Single<ThreadResponseDTO>

    /** A media message in the thread, waiting for its file: where to put the file. */
    @POST("v1/me/active-performer/threads/{threadId}/upload-tokens")
    fun v1MeActivePerformerThreadsThreadIdUploadTokensPost(
        @Path("threadId") threadId: Int,
        @Body request: GetUploadTokenRequestDTO
    ): Single<UploadTokenResponseDTO>

    /** Takes a sent message back: the member no longer sees it. */
    @PUT("v1/me/active-performer/threads/{threadId}/messages/{messageId}/unsend")
    fun v1MeActivePerformerThreadsThreadIdMessagesMessageIdUnsendPut(
        @Path("threadId") threadId: Int,
        @Path("messageId") messageId: Int
    ): Completable
}
