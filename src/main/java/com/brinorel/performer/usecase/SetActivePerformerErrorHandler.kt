/*
 * Logs a throwable under the SetActivePerformerUseCase tag and then swallows it by returning an
 * already completed Completable.
 */
package com.brinorel.performer.usecase

import com.brinorel.audio.AppLogger

import io.reactivex.Completable
import io.reactivex.functions.Function
import io.reactivex.CompletableSource

object SetActivePerformerErrorHandler : Function<Throwable, CompletableSource> {
    override fun apply(t: Throwable): Completable {
        AppLogger.errorWithTag(
            "SetActivePerformerUseCase", t
        )
        return Completable.complete()
    }
}
