/*
 * Lets one transform implementation serve as both an RxJava Function and a Kotlin function.
 */
package com.brinorel.config

import io.reactivex.functions.Function

interface StatusMapper<Input, Output> : Function<Input, Output>, (Input) -> Output {
    fun transform(input: Input): Output
    override fun apply(input: Input): Output = transform(input)
    override fun invoke(input: Input): Output = transform(input)
}
