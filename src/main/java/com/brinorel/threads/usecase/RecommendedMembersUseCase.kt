/*
 * Requests a thread list and member recommendations for the same string parameter, zips the two
 * responses with RecommendedMembersZipper and returns a ContactListResult holding the unblocked
 * threads and the recommendations, with missing lists replaced by empty ones.
 */
package com.brinorel.threads.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.mapper.MemberRecommendationMapper
import com.brinorel.common.repository.member.MemberRepository
import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.feature.threads.usecase.result.ContactListResult
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.RecommendedMemberListResponseDTO
import org.openapitools.client.models.ThreadListResponseDTO

class RecommendedMembersUseCase(
        errorMapper: ErrorMapper,
        useCaseExecutor: UseCaseExecutor,
        private val messengerRepository: ConversationRepository,
        private val memberRepository: MemberRepository,
        recommendedDataMapper: MemberRecommendationMapper
) : SingleUseCase<String, ContactListResult>(useCaseExecutor, errorMapper) {

    override fun createSingle(params: String): Single<ContactListResult> {
        val zipper = RecommendedMembersZipper()
        val messagesObservable = messengerRepository.threads(params)
        val recommendationsObservable = memberRepository.recommendations(params)
        // zipWith emits only after both responses arrive; if either call fails, the whole Single
        // fails, since nothing here recovers from errors.
        return messagesObservable.zipWith(recommendationsObservable, zipper)
    }

    class RecommendedMembersZipper : BiFunction<ThreadListResponseDTO, RecommendedMemberListResponseDTO, ContactListResult> {
        override fun apply(t: ThreadListResponseDTO, u: RecommendedMemberListResponseDTO): ContactListResult {
            // isBlocked != true keeps threads whose flag is false or null, so only threads
            // explicitly marked blocked are removed.
            val unblockedMessengers = t.data?.filter { chatData ->
                chatData.isBlocked != true
            } ?: emptyList()
            // A null data field becomes an empty list, so ContactListResult never receives null
            // for either list.
            val recommendations = u.data ?: emptyList()
            return ContactListResult(unblockedMessengers, recommendations)
        }
    }
}
