package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * One part of an earnings transaction.
 */
data class ChildTransactionDTO(
    @SerializedName("pretenceName")
    val pretenceName: String? = null,
    @SerializedName("amount")
    val amount: Float? = null
)
