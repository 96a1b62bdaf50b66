/*
 * Fetches one page of the performer's blocked threads from the messenger API as a single result,
 * with the page size fixed in this class.
 */
package com.brinorel.blocked.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import io.reactivex.Single
import org.openapitools.client.api.MessengerApi
import org.openapitools.client.models.ThreadListResponseDTO

/** A page (params, from 0) of the threads whose member the performer blocked. */
class GetBlockedMemberUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val messengerApi: MessengerApi
) : SingleUseCase<Int, ThreadListResponseDTO>(executor, errorMapper) {

    /**
     * params is the page index from 0, passed straight to the API together with PAGE_SIZE.
     */
    override fun createSingle(params: Int): Single<ThreadListResponseDTO> =
        messengerApi.v1MeActivePerformerBlockedThreadsGet(params, PAGE_SIZE)

    companion object {
        // BlockedMemberMapper compares each page's size with this: 20 or more threads means
        // another page may follow.
        const val PAGE_SIZE = 20
    }
}
