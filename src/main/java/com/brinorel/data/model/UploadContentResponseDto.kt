/*
 * Gson-mapped response to a content upload, carrying data, debug info, request parameters, status
 * and error fields.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class UploadContentResponseDto(
    @SerializedName("data") val data: Data,
    @SerializedName("debug") val debug: Debug,
    @SerializedName("error_code") val error_code: Any,
    @SerializedName("error_type") val error_type: Any,
    @SerializedName("request_params") val request_params: RequestParams,
    @SerializedName("status") val status: String
)
