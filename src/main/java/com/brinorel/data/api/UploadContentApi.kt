package com.brinorel.data.api

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Puts a media file's bytes to the upload URL the server handed out for it (a full URL per call).
 */
interface UploadContentApi {

    @PUT
    fun uploadContent(@Url url: String, @Body body: RequestBody): Single<ResponseBody>

    /** A message's media; [retryCount] tells the server how often this upload was tried before. */
    @PUT
    fun uploadMessengerContent(
        @Url url: String,
        @Header("X-Retry-Count") retryCount: Int,
        @Body body: RequestBody
    ): Single<ResponseBody>
}
