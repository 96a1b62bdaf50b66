package com.brinorel.feature.live.streaming.ui.error

import retrofit2.HttpException

/** Turns a failed call of the live screens into the error they show. */
class LiveErrorMapper {
    fun map(throwable: Throwable): LiveError =
        LiveError.Streaming(throwable.message, (throwable as? HttpException)?.code() ?: 0)
}
