/*
 * Every call reads the performer id from the session helper when the method is invoked and passes
 * it, with any arguments, to the generated MassMessagingApi. A Single built before the performer
 * changes therefore keeps the old id.
 */
package com.brinorel.data.repository.massmessage

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.api.MassMessagingApi
import org.openapitools.client.models.MassMessageLimitDTO
import org.openapitools.client.models.MassMessageSendMessageDTO
import org.openapitools.client.models.RecommendedRecipientsResponseDataDTO
import org.openapitools.client.models.SendMassMessageRequestDTO

/** The active performer's mass messages: who may get one, how many may still go out, sending one. */
class RecipientRepository(
    private val api: MassMessagingApi,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) {
    fun getRecipientList(): Single<RecommendedRecipientsResponseDataDTO> =
        api.v1MePerformersPerformerIdMassMessagingRecipientsGet(sessionPersistenceHelper.getPerformerId())

    /**
     * Unwraps data with !!, so a response without data fails the Single with a
     * NullPointerException. getRecipientList, by contrast, returns its response object as is.
     */
    fun getMassMessageLimit(): Single<MassMessageLimitDTO> =
        api.v1MePerformersPerformerIdMassMessagingLimitGet(sessionPersistenceHelper.getPerformerId()).map { it.data!! }

    fun sendMassMessage(request: SendMassMessageRequestDTO): Single<MassMessageSendMessageDTO> =
        api.v1MePerformersPerformerIdMassMessagingMessagesPost(sessionPersistenceHelper.getPerformerId(), request)
}
