/*
 * Wraps the notification history repository for the presenter. Page loading runs through
 * UseCaseRunner, with the request as its params. Mark-all-read is started and forgotten, and only
 * failures reach the given logger. The filter groups come as a stream that emits the current
 * choice and then each change.
 */
package com.brinorel.notificationhistory.usecases

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseKt
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.notificationhistory.bo.NotificationHistoryRequest
import com.brinorel.notificationhistory.bo.NotificationHistoryResponse
import com.brinorel.notificationhistory.data.NotificationFilterGroup
import com.brinorel.notificationhistory.data.NotificationHistoryRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Loads the page of the history its params name. */
class GetNotificationHistoryPageUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val repository: NotificationHistoryRepository
) : UseCaseRunner<NotificationHistoryRequest, NotificationHistoryResponse>(executor, errorMapper) {

    /**
     * Uses params as the request when subscribed; a null cursor there loads the first page, and
     * the response comes back marked refreshed.
     */
    override fun create(): Single<NotificationHistoryResponse> = repository.getPage(params)
}

/** Marks all the history read; a failure only goes to the log. */
class MarkAllNotificationsReadUseCase(
    private val executor: UseCaseExecutor,
    private val repository: NotificationHistoryRepository
) {
    /**
     * Subscribes at once on the executor's scheduler; no result is observed, so the returned
     * Disposable is the caller's only handle on the call.
     */
    fun invoke(errorLogger: (Throwable) -> Unit): Disposable = repository.markAllRead()
        .subscribeOn(executor.subscribeScheduler())
        .subscribe({}, errorLogger)
}

/** The filter groups chosen, each time they change. */
class GetFilterGroupsUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val repository: NotificationHistoryRepository
) : UseCaseKt<Unit, List<NotificationFilterGroup>>(executor, errorMapper) {

    override fun create(): Observable<List<NotificationFilterGroup>> = repository.filterGroups()

    /**
     * Empty lambdas fill run's other two callbacks; the repository's BehaviorSubject makes the
     * first result arrive at once with the current selection.
     */
    fun execute(onResult: (List<NotificationFilterGroup>) -> Unit): Disposable = run(onResult, {}, {})
}
