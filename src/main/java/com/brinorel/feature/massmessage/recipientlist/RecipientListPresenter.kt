/*
 * Drives a recipient picker where everyone starts selected and the user excludes people. It loads
 * recipients through the use case, marks each one selected unless it is in the excluded set, and
 * keeps the view's select-all control in step. The excluded set is not cleared on reload, so
 * reloaded items found in it stay deselected. On submit it reports the total count and the
 * excluded ids rather than the chosen ones.
 */
package com.brinorel.feature.massmessage.recipientlist

import com.brinorel.audio.Logger
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.massmessage.recipientlist.adapter.RecipientListAdapter
import com.brinorel.feature.massmessage.recipientlist.domain.GetRecipientListUseCase
import com.brinorel.feature.massmessage.recipientlist.mapper.RecipientMapper
import com.brinorel.feature.massmessage.recipientlist.model.RecipientItem
import com.brinorel.common.base.ViewErrorMapper

class RecipientListPresenter(
    private val viewErrorMapper: ViewErrorMapper,
    private val recipientMapper: RecipientMapper,
    private val getRecipientListUseCase: GetRecipientListUseCase
) : CorePresenter<RecipientListViewContract>(), RecipientListPresenterContract {

    /**
     * Recipients the user has turned off; membership checks rely on RecipientItem's equals and
     * hashCode.
     */
    private val unselectedRecipients = hashSetOf<RecipientItem>()
    private var loaded = false
    /**
     * Size of the last loaded list; together with loaded, it decides whether select-all is
     * enabled.
     */
    private var totalCount = 0


    override fun loadRecipients() {
        view?.showLoading()
        addDisposable(getRecipientListUseCase.subscribe({
            val recipients = recipientMapper.mapRecipients(it)

            // Every recipient is selected unless the user has excluded it
            val recipientList = mutableListOf<RecipientItem>()
            recipients.forEach { recipient ->
                recipient.isSelected = !unselectedRecipients.contains(recipient)
                recipientList.add(recipient)
            }
            view?.showRecipients(recipientList)

            // These two must be set before updateSelectAll, or it would compute from stale values
            // and keep select-all disabled after the first load.
            totalCount = recipientList.size
            loaded = true
            updateSelectAll()
            view?.hideLoading()
        }, {
            view?.hideLoading()
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    override fun create() {
        super.create()
        loadRecipients()
    }

    override fun start() {
        super.start()
        // Pushed again on start so the view gets the current select-all state back.
        updateSelectAll()
    }

    override fun onAction(action: RecipientListAdapter.RecipientListAction) {
        when (action) {
            is RecipientListAdapter.RecipientListAction.DeselectAction -> {
                unselectedRecipients.add(action.recipient)
                view?.updateRecipient(action.recipient.apply { isSelected = false })
                updateSelectAll()
            }
            is RecipientListAdapter.RecipientListAction.SelectAction -> {
                unselectedRecipients.remove(action.recipient)
                view?.updateRecipient(action.recipient.apply { isSelected = true })
                updateSelectAll()
            }
        }

        Logger.debug("RecipientListLog", "unselectedRecipients: $unselectedRecipients")
    }

    override fun submitSelection() {
        // Sends the excluded ids, not the selected ones, together with totalCount.
        val recipientIds = unselectedRecipients.map { recipient -> recipient.id }

        view?.submitRecipients(totalCount, recipientIds)
    }

    private fun updateSelectAll() {
        // Enabled only after a load and while some recipient is still selected; for example, 3
        // loaded with 3 excluded gives false, and 3 loaded with 2 excluded gives true.
        view?.setSelectAllEnabled(loaded && unselectedRecipients.size < totalCount)
    }
}
