/*
 * Loads a recommendation's member interactions, turns the raw data into a list through the parser,
 * and keeps at most the first five entries.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.member.MemberRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.mapper.InteractionListParser
import io.reactivex.Single

class MemberInteractionsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val memberRepository: MemberRepository,
    private val memberInteractionDataMapper: InteractionListParser
) : SingleUseCase<Int, List<Any>>(executor, errorMapper) {


    override fun createSingle(recommendationId: Int): Single<List<Any>> {
        return getMemberInteractions(recommendationId)
    }

    /**
     * The trim keeps the parser's order: eight parsed interactions yield the first five, three
     * yield all three, and an empty list stays empty.
     */
    fun getMemberInteractions(recommendationId: Int): Single<List<Any>> {
        return memberRepository.getMemberInteractions(recommendationId)
            .map {
                memberInteractionDataMapper.parseInteractions(it.data)
            }
            // at most five interactions are shown
            .map { it.take(5) }
    }
}
