/*
 * Exposes the repository's joined member stream through the no-parameter observable use case base,
 * with each result wrapped as an RxJava Notification.
 */
package com.brinorel.feature.live.vip.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.ShowJoinedMemberListItem
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

/** The members who joined the VIP or hot show. */
class ShowMemberListUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<List<ShowJoinedMemberListItem>>(executor, errorMapper) {

    /**
     * The repository's stream is returned as it is; this class adds no mapping, filtering or
     * thread switching of its own.
     */
    override fun createResultObservable(): Observable<Notification<List<ShowJoinedMemberListItem>>> =
        liveRepository.observeJoinedMembers()
}
