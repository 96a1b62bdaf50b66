/*
 * Looks up a member by string id and emits only the details payload of the repository response.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.member.MemberRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import io.reactivex.Single
import org.openapitools.client.models.MemberDetailsDTO

class MemberDetailsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val memberRepository: MemberRepository
) : SingleUseCase<String, MemberDetailsDTO>(executor, errorMapper) {


    override fun createSingle(memberId: String): Single<MemberDetailsDTO> {
        // The map drops every part of the response wrapper except data; repository errors pass
        // through to the Single unchanged.
        return memberRepository
            .getMemberDetails(memberId)
            .map { it.data }
    }
}
