package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A performer's transaction: when, with which member, of which kind, its own amount and the amount with its extras
 * ([children]), the performer's share, the unit price and units (minutes of a timed show).
 */
data class TransactionWithChildrenDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null,
    @SerializedName("linkOriginatorId")
    val linkOriginatorId: String? = null,
    @SerializedName("memberNick")
    val memberNick: String? = null,
    @SerializedName("pretenceName")
    val pretenceName: String? = null,
    @SerializedName("amount")
    val amount: Float? = null,
    @SerializedName("calculatedAmountWithChildren")
    val calculatedAmountWithChildren: Float? = null,
    @SerializedName("percentage")
    val percentage: Float? = null,
    @SerializedName("unitPrice")
    val unitPrice: Float? = null,
    @SerializedName("unitCount")
    val unitCount: Int? = null,
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditDTO? = null,
    @SerializedName("children")
    val children: List<ChildTransactionDTO>? = null
)

/** The transactions of a period. */
data class TransactionListResponseDTO(
    @SerializedName("data")
    val data: List<TransactionWithChildrenDTO>? = null
)

/** One transaction with its extras. */
data class TransactionResponseDTO(
    @SerializedName("data")
    val data: TransactionWithChildrenDTO? = null
)
