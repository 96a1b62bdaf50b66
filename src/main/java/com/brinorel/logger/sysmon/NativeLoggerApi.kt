/*
 * Retrofit posts to a per-call URL: one sends an entry as query parameters, the other sends a JSON
 * body.
 */
package com.brinorel.logger.sysmon

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NativeLoggerApi {

	/**
	 * Each method returns an unsent Call, and nothing goes out until execute or enqueue.
	 */
	@POST
	fun log(
		@Url url: String,
		@Query(value = "headerMessage") headerMessage: String,
		@Query(value = "level") level: String,
		@Query(value = "filename") fileName: String,
		@Query(value = "line") line: Int,
		@Query(value = "details") details: JsonElement?
	): Call<SysMonResponse>

	@POST
	fun logBI(
		@Url url: String,
		@Body log: JsonElement
	): Call<SysMonResponse>

}
