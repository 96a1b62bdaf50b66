package com.brinorel.core.domain.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UnknownError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.UseCaseExecutor
import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Base of the use cases that produce one value: [create] builds the stream from the current
 * params; running it subscribes on the executor's io scheduler, delivers on its main thread
 * scheduler and maps failures through the [ErrorMapper].
 */
abstract class UseCaseRunner<Params : Any, Item> protected constructor(
    private val executor: UseCaseExecutor,
    private val errorMapper: ErrorMapper
) : UseCase2<Params>(executor) {

    abstract fun create(): Single<Item>

    fun execute(onSuccess: (Item) -> Unit = {}, onError: (UseCaseError) -> Unit = {}): Disposable = run(onSuccess, onError)

    /** Runs the use case, calling [onSubscribe] as it starts. */
    fun execute(onSubscribe: () -> Unit, onSuccess: (Item) -> Unit = {}, onError: (UseCaseError) -> Unit = {}): Disposable {
        onSubscribe()
        return run(onSuccess, onError)
    }

    /** [execute] under the name some presenters give it, with or without a start callback. */
    fun subscribe(onSuccess: (Item) -> Unit, onError: (UseCaseError) -> Unit): Disposable = run(onSuccess, onError)

    fun subscribe(onSubscribe: () -> Unit, onSuccess: (Item) -> Unit, onError: (UseCaseError) -> Unit): Disposable =
        execute(onSubscribe, onSuccess, onError)

    fun run(onSuccess: (Item) -> Unit, onError: (UseCaseError) -> Unit): Disposable {
        dispose()
        return create()
            .subscribeOn(executor.subscribeScheduler())
            .observeOn(executor.observeScheduler())
            .subscribe({ onSuccess(it) }, { handleError(errorMapper.map(it), onError) })
            .also { setDisposable(it) }
    }

    /** Runs a use case, in the form the screens that sign in again call it. */
    companion object {
        fun <Item> execute(
            useCase: UseCaseRunner<*, Item>,
            onComplete: (Item) -> Unit = {},
            onError: (UseCaseError) -> Unit = {}
        ): Disposable = useCase.run(onComplete, onError)

        /** The same, under the name the content post calls it. */
        fun <Item> run(
            useCase: UseCaseRunner<*, Item>,
            onError: (UseCaseError) -> Unit = {},
            onSuccess: (Item) -> Unit = {}
        ): Disposable = useCase.run(onSuccess, onError)

        /** Runs a use case whose result only matters when it fails. */
        fun <Item> execute(
            useCase: UseCaseRunner<*, Item>,
            onErrorBlock: (UseCaseError) -> Unit
        ): Disposable = useCase.run({}, onErrorBlock)
    }
}

/** Base of the use cases whose stream is an Observable. */
abstract class UseCaseKt<Params : Any, Item> protected constructor(
    private val executor: UseCaseExecutor,
    private val errorMapper: ErrorMapper
) : UseCase2<Params>(executor) {

    abstract fun create(): Observable<Item>

    fun run(onNext: (Item) -> Unit, onError: (UseCaseError) -> Unit, onComplete: () -> Unit): Disposable {
        dispose()
        return create()
            .subscribeOn(executor.subscribeScheduler())
            .observeOn(executor.observeScheduler())
            .subscribe({ onNext(it) }, { handleError(errorMapper.map(it), onError) }, onComplete)
            .also { setDisposable(it) }
    }
}

/** Base of the use cases whose Observable wraps each result in a Notification. */
abstract class UseCaseHelper<Params : Any, Item> protected constructor(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper
) : UseCaseKt<Params, Notification<Item>>(executor, errorMapper) {

    /**
     * Observes the use case value by value: a value goes to onNext, an error carried as a value to
     * onError, and an error that ends the stream too. The other names are the same call.
     */
    fun execute(
        onNext: (Item) -> Unit = {},
        onError: (UseCaseError) -> Unit = {},
        onComplete: () -> Unit = {}
    ): Disposable = run({ notification ->
        notification.value?.let(onNext) ?: notification.error?.let { onError(UnknownError(it)) }
    }, onError, onComplete)

    fun executeUseCase(
        onSuccess: (Item) -> Unit = {},
        onError: (UseCaseError) -> Unit = {},
        onComplete: () -> Unit = {}
    ): Disposable = execute(onSuccess, onError, onComplete)

    fun subscribeUseCase(
        onNext: (Item) -> Unit = {},
        onError: (UseCaseError) -> Unit = {},
        onComplete: () -> Unit = {}
    ): Disposable = execute(onNext, onError, onComplete)

    fun executeObservable(
        onNext: (Item) -> Unit = {},
        onError: (UseCaseError) -> Unit = {},
        onComplete: () -> Unit = {}
    ): Disposable = execute(onNext, onError, onComplete)

    /**
     * Observes a use case: each value goes to onSuccess, an error it reports as a value to
     * onFailure, and an error that ends the stream to onError.
     */
    companion object {
        fun <Item> execute(
            useCase: UseCaseHelper<*, Item>,
            onSuccess: (Item) -> Unit = {},
            onError: (UseCaseError) -> Unit = {},
            onFailure: (Throwable) -> Unit = {}
        ): Disposable = useCase.run({ notification ->
            notification.value?.let(onSuccess) ?: notification.error?.let(onFailure)
        }, onError, {})

        /** The same, with the stream's end told to [onComplete]. */
        fun <Item> execute(
            useCase: UseCaseHelper<*, Item>,
            onNext: (Item) -> Unit,
            onError: (UseCaseError) -> Unit = {},
            onComplete: () -> Unit = {}
        ): Disposable = useCase.execute(onNext, onError, onComplete)
    }
}

/** Base of the use cases that only complete or fail. */
abstract class CompletableUseCaseBase<Params : Any> protected constructor(
    private val executor: UseCaseExecutor,
    private val errorMapper: ErrorMapper
) : UseCase2<Params>(executor) {

    abstract fun create(): Completable

    /** The completion callback under the name most presenters give it. */
    fun execute(onSuccess: () -> Unit = {}, onError: (UseCaseError) -> Unit = {}): Disposable = run(onSuccess, onError)

    /** Runs the use case, calling [onSubscribe] as it starts. */
    fun execute(onSubscribe: () -> Unit, onSuccess: () -> Unit = {}, onError: (UseCaseError) -> Unit = {}): Disposable {
        onSubscribe()
        return run(onSuccess, onError)
    }

    fun run(onComplete: () -> Unit, onError: (UseCaseError) -> Unit): Disposable {
        dispose()
        return create()
            .subscribeOn(executor.subscribeScheduler())
            .observeOn(executor.observeScheduler())
            .subscribe({ onComplete() }, { handleError(errorMapper.map(it), onError) })
            .also { setDisposable(it) }
    }
}

/** A completable use case that takes params, set with [setParam] before it runs. */
abstract class UseCase<Params : Any> protected constructor(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper
) : CompletableUseCaseBase<Params>(executor, errorMapper) {

    /**
     * Use cases override this, [execute] or [buildUseCaseObservable], whichever name they give the
     * stream's builder.
     */
    open fun createCompletable(params: Params): Completable = buildUseCaseObservable(params)

    open fun buildUseCaseObservable(params: Params): Completable = buildUseCaseSingle(params)

    open fun buildUseCaseSingle(params: Params): Completable = execute(params)

    /** Also keeps params for the next run, as the presenters that set them this way expect. */
    open fun execute(params: Params): Completable {
        updateParams(params)
        return createCompletable(params)
    }

    override fun create(): Completable = createCompletable()

    /** The stream from the params set, for use cases that read [params] themselves. */
    open fun createCompletable(): Completable = createCompletable(params)

    fun setParam(value: Params) {
        updateParams(value)
    }
}
