/*
 * Callbacks the presenter uses to render the list, toggle select-all, refresh one row and hand
 * back the count and excluded ids.
 */
package com.brinorel.feature.massmessage.recipientlist

import com.brinorel.feature.massmessage.recipientlist.model.RecipientItem
import com.brinorel.common.mvp.LoadingView

interface RecipientListViewContract : LoadingView {

    fun showRecipients(recipients: List<RecipientItem>)

    fun setSelectAllEnabled(enabled: Boolean)

    fun updateRecipient(recipient: RecipientItem)

    fun submitRecipients(totalCount: Int, recipientIds: List<Int>)
}
