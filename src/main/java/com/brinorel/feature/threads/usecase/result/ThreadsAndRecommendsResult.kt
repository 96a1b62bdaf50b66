package com.brinorel.feature.threads.usecase.result

import com.brinorel.core.domain.UseCaseError
import org.openapitools.client.models.MemberRecommendationDTO
import org.openapitools.client.models.ThreadDTO

/** The threads and the recommended members, each loaded or failed on its own. */
data class ThreadsAndRecommendsResult(val threads: ThreadsResult, val recommendations: RecommendsResult)

sealed class ThreadsResult {
    data class Success(val threads: List<ThreadDTO>?) : ThreadsResult()
    data class Error(val error: UseCaseError) : ThreadsResult()
}

sealed class RecommendsResult {
    data class Success(val recommendations: List<MemberRecommendationDTO>?) : RecommendsResult()
    data class Error(val error: UseCaseError) : RecommendsResult()
}

/** The threads that aren't blocked, and the recommended members, for starting a conversation. */
data class ContactListResult(val threads: List<ThreadDTO>, val recommended: List<MemberRecommendationDTO>)
