/*
 * A thin wrapper over the generated MessengerApi: each method makes one call and returns its
 * Single untouched, so callers subscribe and choose the schedulers; nothing is cached.
 */
package com.brinorel.common.repository.member

import io.reactivex.Single
import org.openapitools.client.api.MessengerApi
import org.openapitools.client.models.MemberDetailsResponseDTO
import org.openapitools.client.models.MemberInteractionListResponseDTO
import org.openapitools.client.models.RecommendedMemberListResponseDTO

/**
 * The members the performer deals with.
 */
class MemberRepository(private val messengerApi: MessengerApi) {

    /** Members recommended to write to; an empty search lists them all. */
    fun recommendations(search: String): Single<RecommendedMemberListResponseDTO> =
        messengerApi.v1MeActivePerformerRecommendedMembersGet(search.ifEmpty { null })

    /**
     * The memberId string goes to the API unchecked.
     */
    fun getMemberDetails(memberId: String): Single<MemberDetailsResponseDTO> = messengerApi.v1MembersMemberIdGet(memberId)

    /**
     * The key is a recommendation's id, not a member's.
     */
    fun getMemberInteractions(recommendationId: Int): Single<MemberInteractionListResponseDTO> =
        messengerApi.v1MeActivePerformerRecommendedMembersRecommendationIdInteractionsGet(recommendationId)
}
