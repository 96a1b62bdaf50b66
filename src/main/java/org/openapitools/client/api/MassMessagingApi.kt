package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.CreateAttachmentResponseDTO
import org.openapitools.client.models.CreateMessageAttachmentRequestDTO
import org.openapitools.client.models.MassMessageLimitResponseDTO
import org.openapitools.client.models.MassMessageSendMessageDTO
import org.openapitools.client.models.MessageTemplateRequestDTO
import org.openapitools.client.models.MessageTemplateResponseDTO
import org.openapitools.client.models.RecommendedRecipientsResponseDataDTO
import org.openapitools.client.models.SendMassMessageRequestDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Messages a performer sends to many members at once: who may get one, how many may go out, sending. */
interface MassMessagingApi {

    @GET("v1/me/performers/{performerId}/mass-messaging/recipients")
    fun v1MePerformersPerformerIdMassMessagingRecipientsGet(@Path("performerId") performerId: Int): Single<RecommendedRecipientsResponseDataDTO>

    @GET("v1/me/performers/{performerId}/mass-messaging/limit")
    fun v1MePerformersPerformerIdMassMessagingLimitGet(@Path("performerId") performerId: Int): Single<MassMessageLimitResponseDTO>

    @POST("v1/me/performers/{performerId}/mass-messaging/messages")
    fun v1MePerformersPerformerIdMassMessagingMessagesPost(
        @Path("performerId") performerId: Int,
        @Body request: SendMassMessageRequestDTO
    ): Single<MassMessageSendMessageDTO>
}

/** The performer's message templates; [broadcast] marks one made for a mass message. */
interface MessengerTemplatesApi {

    @POST("v1/me/performers/{performerId}/message-templates")
    fun v1MePerformersPerformerIdMessageTemplatesPost(
        @Path("performerId") performerId: Int,
        @Query("broadcast") broadcast: Boolean,
        @Body request: MessageTemplateRequestDTO
    ): Single<MessageTemplateResponseDTO>
}

/** Attachments of the performer's messages; [broadcast] marks one made for a mass message. */
interface MessengerAttachmentApi {

    @POST("v1/me/performers/{performerId}/attachments")
    fun v1MePerformersPerformerIdAttachmentsPost(
        @Path("performerId") performerId: Int,
        @Query("broadcast") broadcast: Boolean,
        @Body request: CreateMessageAttachmentRequestDTO
    ): Single<CreateAttachmentResponseDTO>
}
