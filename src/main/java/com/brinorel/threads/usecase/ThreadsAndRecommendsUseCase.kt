/*
 * Loads threads and member recommendations for a string parameter and combines them into one
 * ThreadsAndRecommendsResult. Each branch maps its response to a Success result and turns any
 * error into an Error result through the ErrorMapper, so one failing request does not fail the
 * other. Single.zip then pairs the two outcomes. Threads pass through a blocked filter before
 * being wrapped.
 */
package com.brinorel.threads.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.common.repository.member.MemberRepository
import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.feature.threads.usecase.result.RecommendsResult
import com.brinorel.feature.threads.usecase.result.ThreadsAndRecommendsResult
import com.brinorel.feature.threads.usecase.result.ThreadsResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.openapitools.client.models.RecommendedMemberListResponseDTO
import org.openapitools.client.models.ThreadDTO
import org.openapitools.client.models.ThreadListResponseDTO

class ThreadsAndRecommendsUseCase (
    private val errorMapper: ErrorMapper,
    useCaseExecutor: UseCaseExecutor,
    private val repository: ConversationRepository,
    private val memberRepository: MemberRepository
) : SingleUseCase<String, ThreadsAndRecommendsResult>(useCaseExecutor, errorMapper) {

    override fun createSingle(params: String): Single<ThreadsAndRecommendsResult> {
        // An empty parameter is sent to threads as null, while recommendations receives the string
        // unchanged, empty included.
        val threadsObservable = repository
            .threads(params.ifEmpty { null })
            .map(ThreadListUnblockedMapper)
            .map(ThreadsMessageMapper)
            .onErrorResumeNext(object : Function<Throwable, SingleSource<out ThreadsResult>> {
                override fun apply(it: Throwable): SingleSource<out ThreadsResult> {
                    return Single.just(ThreadsResult.Error(errorMapper.map(it)))
                }
            })

        val recommendsObservable =
            memberRepository.recommendations(params)
                .map(RecommendsMapper)
                .onErrorResumeNext(object : Function<Throwable, SingleSource<out RecommendsResult>> {
                    override fun apply(it: Throwable): SingleSource<out RecommendsResult> {
                        return Single.just(RecommendsResult.Error(errorMapper.map(it)))
                    }
                })

        // zip waits for both branches; because each recovers from its own errors, the caller
        // receives both outcomes together, for example a threads Error alongside a recommends
        // Success.
        return Single.zip(threadsObservable, recommendsObservable, ThreadsAndRecommendsZipper)
    }

    /**
     * Keeps threads whose isBlocked is false or null.
     */
    private object ThreadListUnblockedMapper : Function<ThreadListResponseDTO, List<ThreadDTO>> {
        override fun apply(it: ThreadListResponseDTO): List<ThreadDTO>? {
            return it.data?.filter { chatData ->
                chatData.isBlocked != true
            }
        }
    }

    private object ThreadsMessageMapper : Function<List<ThreadDTO>, ThreadsResult> {
        override fun apply(it: List<ThreadDTO>): ThreadsResult {
            return ThreadsResult.Success(it)
        }

    }

    private object RecommendsMapper : Function<RecommendedMemberListResponseDTO, RecommendsResult> {
        override fun apply(it: RecommendedMemberListResponseDTO): RecommendsResult {
            // data passes through without an empty-list default.
            return RecommendsResult.Success(it.data)
        }
    }

    private object ThreadsAndRecommendsZipper :
        BiFunction<ThreadsResult, RecommendsResult, ThreadsAndRecommendsResult> {
        override fun apply(
            messages: ThreadsResult,
            recommends: RecommendsResult
        ): ThreadsAndRecommendsResult {
            // Pairs the two outcomes as given, without inspecting either.
            return ThreadsAndRecommendsResult(messages, recommends)
        }
    }
}
