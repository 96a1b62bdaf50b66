/*
 * Actions the recipient list screen calls on its presenter: load, apply adapter select or deselect
 * actions, and submit.
 */
package com.brinorel.feature.massmessage.recipientlist

import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.feature.massmessage.recipientlist.adapter.RecipientListAdapter

interface RecipientListPresenterContract : PresenterCallbacks {

    fun submitSelection()

    fun loadRecipients()

    fun onAction(action: RecipientListAdapter.RecipientListAction)
}
