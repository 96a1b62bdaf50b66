package com.brinorel.statistics.filterconfig

import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.R
import org.openapitools.client.models.TransactionWithChildrenDTO

/** What a transaction was, in words: its kind, and the member it was with when there is one. */
class TransactionMessageMapper(private val resourceResolver: ResourceProvider) {

    fun toMessage(transaction: TransactionWithChildrenDTO): CharSequence {
        val kind = transaction.pretenceName.orEmpty().replaceFirstChar { it.uppercase() }
        return transaction.memberNick?.let { resourceResolver.getFormattedString(R.string.transaction_message_with_member, kind, it) } ?: kind
    }
}
