package com.brinorel.performer.usecase

import com.brinorel.audio.AppLogger

import l.a.b
import l.a.d0.o_2
import l.a.f_2

object SetActivePerformerErrorHandler : o_2<Throwable, f_2> {
    /**
     * Every throwable is logged under the SetActivePerformerUseCase tag, whatever its type.
     */
    override fun e(t: Throwable): b {
        AppLogger.errorWithTag(
            "SetActivePerformerUseCase", t
        )
        return b.g()
    }
}
