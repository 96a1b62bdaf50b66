/*
 * Gson record of a timestamp and an integer bucket under matching JSON keys.
 */
package com.brinorel.logger.sysmon

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StandbyBucketChangeEvent(
    @SerializedName("timestamp")
    val timestamp: Long,

    @SerializedName("bucket")
    val bucket: Int
)
