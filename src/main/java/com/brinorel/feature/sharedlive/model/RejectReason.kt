/*
 * Gson maps the strings timeout and manual to these constants.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

enum class RejectReason {
    @SerializedName("timeout")
    TIMEOUT,

    @SerializedName("manual")
    MANUAL;
}
