/*
 * Presenter contract: a CorePresenter for TransactionDetailsView that implements loadTransaction
 * for a transaction id.
 */
package com.brinorel.statistics.transactions.details

import com.brinorel.core.presenter.CorePresenter

interface TransactionDetailsContract {

    abstract class Presenter : CorePresenter<TransactionDetailsView>() {

        abstract fun loadTransaction(transactionId: Int)

    }

}
