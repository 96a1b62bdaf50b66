/*
 * Maps each notification of the watcher list to a count split into members and guests. A
 * notification without a list becomes an error notification, carrying the source's error or, if
 * there is none, an IllegalStateException.
 */
package com.brinorel.feature.live.header.e

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

/** How many members and how many guests watch the stream, each time the watchers change. */
class UserCountUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<UserCount>(executor, errorMapper) {

    override fun createResultObservable(): Observable<Notification<UserCount>> =
        liveRepository.observeUserList().map { notification ->
            notification.value?.let { watchers ->
                val guests = watchers.count { it.userDto.isGuest }
                // Members are the watchers that are not guests: 5 watchers with 2 guests give
                // UserCount(3, 2).
                Notification.createOnNext(UserCount(watchers.size - guests, guests))
            } ?: Notification.createOnError(notification.error ?: IllegalStateException("no watchers"))
        }
}

data class UserCount(val memberCount: Int, val guestCount: Int)
