/*
 * Start-streaming reply whose data uses the package-level Data model.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class StartLiveStreamingResponse {
    @SerializedName("data")
    var data: Data? = null
}
