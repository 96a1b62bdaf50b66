package com.brinorel.statistics.transactions.details

import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.usecase.UseCaseRunner
import io.reactivex.disposables.Disposable

/** Runs the use case, calling [onStart] as it starts, in the form the transaction details call it. */
fun <Item> UseCaseRunner<*, Item>.execute(
    onStart: () -> Unit,
    onSuccess: (Item) -> Unit = {},
    onError: (UseCaseError) -> Unit = {}
): Disposable = execute(onSubscribe = onStart, onSuccess = onSuccess, onError = onError)
