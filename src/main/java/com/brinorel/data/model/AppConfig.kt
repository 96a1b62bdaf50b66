/*
 * Holds app configuration fields, all nullable; Gson fills streamingSdkLicense from the JSON key
 * androidStreamingSdkLicense.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class AppConfig constructor(
    val common: Common?,
    val currentNode: String?,
    var mandatoryUpdate: String?,
    val optionalUpdate: String?,
    var mandatorySDKUpdate: String?,
    var optionalSDKUpdate: String?,
    @SerializedName("androidStreamingSdkLicense")
    val streamingSdkLicense: String?
)
