/*
 * Lets a use case take parameters inside a call chain: it calls updateParams, then returns the
 * same instance.
 */
package com.brinorel.audio

import com.brinorel.core.domain.usecase.UseCase2

fun <Params : Any, Target : UseCase2<Params>> Target.applyParams(value: Params): Target{
    updateParams(value)

    return this
}
