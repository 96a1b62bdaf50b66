package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.UseCaseError
import io.reactivex.disposables.Disposable

fun <Item> UseCaseKt<*, Item>.execute(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable = run(onNext, onError, onComplete)

/** Observes the stream under the name some presenters give it. */
fun <Item> UseCaseKt<*, Item>.subscribe(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable = run(onNext, onError, onComplete)

fun CompletableUseCaseBase<*>.execute(
    onComplete: () -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onComplete, onError)

fun CompletableUseCaseBase<*>.executeCompletable(
    onComplete: () -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onComplete, onError)

fun <Item> UseCaseRunner<*, Item>.executeUseCase(
    onSuccess: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onSuccess, onError)

fun <Item> UseCaseKt<*, Item>.executeUseCase(
    onSuccess: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable = run(onSuccess, onError, onComplete)

fun <Item> UseCaseKt<*, Item>.executeWithResult(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable = run(onNext, onError, onComplete)

/** Runs a completable use case; its completion comes under the name onNext. */
fun CompletableUseCaseBase<*>.execute(
    onNext: (Unit) -> Unit,
    onError: (UseCaseError) -> Unit = {}
): Disposable = run({ onNext(Unit) }, onError)

fun <Item> UseCaseRunner<*, Item>.executeWithResult(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onNext, onError)

/** Runs the use case; [doOnToggleLoading] is told when it starts (true) and when it ends (false). */
fun <Item> UseCaseRunner<*, Item>.execute(
    doOnToggleLoading: (Boolean) -> Unit,
    onSuccess: (Item) -> Unit = {},
    onFailure: (UseCaseError) -> Unit = {}
): Disposable {
    doOnToggleLoading(true)
    return run({ doOnToggleLoading(false); onSuccess(it) }, { doOnToggleLoading(false); onFailure(it) })
}


/** Runs the use case, in the form refer-a-friend calls it. */
fun <Item> UseCaseRunner<*, Item>.runUseCase(
    onSuccess: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onSuccess, onError)

/** Observes the use case's values, in the form the profile editor calls it. */
fun <Item> UseCaseKt<*, Item>.observe(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onNext, onError, {})

/** Runs the use case for its one result, in the form the profile editor calls it. */
fun <Item> UseCaseRunner<*, Item>.executeForResult(
    onSuccess: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onSuccess, onError)

/** Observes the use case's values, in the form the story player calls it. */
fun <Item> UseCaseKt<*, Item>.observeUseCase(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = run(onNext, onError, {})

/** Runs the use case for its one result, its failure left out when no one asks for it. */
fun <Item> UseCaseRunner<*, Item>.run(onSuccess: (Item) -> Unit): Disposable = run(onSuccess, {})

/** Runs the use case for its one result, in the form the transaction details call it. */
fun <Item> UseCaseRunner<*, Item>.launch(onSuccess: (Item) -> Unit): Disposable = run(onSuccess, {})

/** Runs a completable use case; its failure comes under the name exceptionHandler. */
fun UseCase<*>.execute(
    onSuccess: () -> Unit = {},
    exceptionHandler: (UseCaseError) -> Unit
): Disposable = run(onSuccess, exceptionHandler)

/** Runs the use case for its one result, which comes under the name onComplete, as content creation calls it. */
fun <Item> UseCaseRunner<*, Item>.execute(
    onComplete: (Item) -> Unit,
    onError: (UseCaseError) -> Unit
): Disposable = run(onComplete, onError)

/** Runs the use case, calling [onInit] as it starts, in the form the profile picture list calls it. */
fun <Item> UseCaseRunner<*, Item>.execute(
    onInit: () -> Unit,
    onSuccess: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = execute(onSubscribe = onInit, onSuccess = onSuccess, onError = onError)

/** Runs a completable use case, calling [onInit] as it starts, in the form the profile picture list calls it. */
fun CompletableUseCaseBase<*>.execute(
    onInit: () -> Unit,
    onSuccess: () -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = execute(onSubscribe = onInit, onSuccess = onSuccess, onError = onError)

/** Observes the use case's values; a failure of [onNext] itself goes to [onUnhandledError]. */
fun <Item> UseCaseHelper<*, Item>.subscribeUseCase(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {},
    onComplete: () -> Unit = {},
    onUnhandledError: (Throwable) -> Unit
): Disposable = execute({ item ->
    try {
        onNext(item)
    } catch (e: RuntimeException) {
        onUnhandledError(e)
    }
}, onError, onComplete)

/** Observes the use case's values; an error that comes as a value goes to [onErrorNotification]. */
fun <Item> UseCaseHelper<*, Item>.executeObservable(
    onNext: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {},
    onErrorNotification: (Throwable) -> Unit
): Disposable = UseCaseHelper.execute(this, onNext, onError, onErrorNotification)
