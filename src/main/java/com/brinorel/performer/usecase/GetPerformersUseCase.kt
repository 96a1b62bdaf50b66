/*
 * Loads one page of the user's performers for a cursor and pairs it with the active performer. A
 * missing or empty page fails with NoPerformersError before any second request. Otherwise the
 * active performer is fetched. A NoActivePerformerException still yields the page with a null
 * active performer, and any other error fails the Single.
 */
package com.brinorel.performer.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.NoPerformersError
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.exception.NoActivePerformerException
import com.brinorel.data.account.AccountRepository
import com.brinorel.performers.PerformersPageUseCase
import com.brinorel.performers.response.GetPerformersResponse

import io.reactivex.Single

import org.openapitools.client.models.PerformerDTO

class GetPerformersUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: AccountRepository
) : PerformersPageUseCase(errorMapper, executor) {

    override fun execute(params: PerformersPageUseCase.Request): Single<GetPerformersResponse> {
        return repository
            .getMyPerformers(params.nextCursor)
            .flatMap {
                // Past the check below, data is non-null, so it.data!! cannot throw. meta is
                // asserted non-null, and its nextCursor becomes the response's cursor for the
                // following page.
                val data: List<PerformerDTO>? = it.data
                // A null or empty list gives NoPerformersError; only a non-empty list takes the else
                // branch.
                if (data == null || data.isEmpty() ) {
                    Single.error(NoPerformersError)
                } else {
                    // Both outcomes build the response from the same page and pass false as the
                    // last argument; only the active performer differs.
                    repository
                        .getMyActivePerformer()
                        .map { activePerformer ->
                            GetPerformersResponse(it.data!!, activePerformer, it.meta!!.nextCursor, false)
                        }
                        .onErrorReturn { throwable: Throwable ->
                            when (throwable) {
                                is NoActivePerformerException -> GetPerformersResponse(it.data!!, null, it.meta!!.nextCursor, false)
                                else -> throw throwable
                            }
                        }
                }
            }
    }
}
