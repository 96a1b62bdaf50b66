/*
 * Retrofit endpoint that POSTs a JSON array of log entries to a URL given per call and returns a
 * Single response.
 */
package com.brinorel.data.logger

import com.brinorel.data.logger.model.LiveStreamingResponse
import com.google.gson.JsonArray

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LiveStreamingLogApi {
    @POST
    fun log(@Url url: String, @Body logBody: JsonArray): Single<LiveStreamingResponse>
}
