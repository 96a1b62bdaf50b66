/*
 * Loads one transaction and turns it into detail rows. loadTransaction first resolves the active
 * performer, then sets the transaction use case's parameters from that performer's id and runs it.
 * showTransaction maps the result through TransactionDetailsMapper before passing it to the view.
 * Both subscriptions are registered with addDisposable.
 */
package com.brinorel.statistics.transactions.details

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.launch
import com.brinorel.performers.PerformerListUseCase
import com.brinorel.statistics.domain.GetTransactionUseCase
import com.brinorel.statistics.domain.params.TransactionParams
import com.brinorel.statistics.transactions.details.mapper.TransactionDetailsMapper
import org.openapitools.client.models.TransactionWithChildrenDTO

class TransactionDetailsPresenter(
        private val viewErrorMapper: ViewErrorMapper,
        private val getActivePerformerUseCase: PerformerListUseCase,
        private val getTransactionUseCase: GetTransactionUseCase,
        private val transactionMapper: TransactionDetailsMapper
)
    : TransactionDetailsContract.Presenter() {

    /**
     * Loading is shown only once the transaction request starts, not during the performer lookup.
     * performer.id!! throws if the performer has no id, and updateParams must come before execute.
     */
    override fun loadTransaction(transactionId: Int) {
        // The transaction is requested for the active performer, so that one is resolved first
        addDisposable(
                getActivePerformerUseCase.launch(onSuccess = { performer ->
                    getTransactionUseCase.updateParams(TransactionParams(performer.id!!, transactionId))
                    val disposable = getTransactionUseCase.execute(
                            onStart = {
                                view?.showLoading()
                            },
                            onSuccess = { transaction ->
                                showTransaction(transaction)
                                view?.hideLoading()
                            },
                            onError = { error ->
                                view?.hideLoading()
                                view?.showError(viewErrorMapper.map(error))
                            })
                    addDisposable(disposable)
                }
                )
        )

    }

    /**
     * view is null-checked, so a result that arrives after the view is gone is dropped.
     */
    fun showTransaction(transaction: TransactionWithChildrenDTO) {
        view?.showDetails(transactionMapper.toDetailItems(transaction))
    }

}
