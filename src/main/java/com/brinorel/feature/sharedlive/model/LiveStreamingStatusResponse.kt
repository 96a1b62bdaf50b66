/*
 * Status reply whose nested Data shadows the package-level Data for the data field.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class LiveStreamingStatusResponse {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        /**
         * The JSON key publicationId fills the boolean exists, which defaults to false.
         */
        @SerializedName("publicationId")
        var exists: Boolean = false
    }
}
