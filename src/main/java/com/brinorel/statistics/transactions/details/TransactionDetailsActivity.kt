/*
 * Screen that shows one transaction's details. createIntent packs the id, and onCreate sets up the
 * toolbar and list and asks the presenter to load that id. The presenter calls back through the
 * TransactionDetailsView methods to toggle loading and network messages and to hand over the rows,
 * which go straight into the adapter.
 */
package com.brinorel.statistics.transactions.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.statistics.R
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.statistics.transactions.details.model.DetailItemViewModel
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import kotlinx.android.synthetic.main.activity_transaction.*

class TransactionDetailsActivity : BaseActivity2<TransactionDetailsContract.Presenter>(), TransactionDetailsView {

    // Created with the activity, so it already exists when onCreate attaches it and when
    // showDetails submits rows.
    private val adapter = TransactionDetailsAdapter()

    companion object IntentFactory {
        fun createIntent(context: Context, transactionId: Int): Intent {
            val intent = Intent(context, TransactionDetailsActivity::class.java)
            // The key must match the one read in onCreate.
            intent.putExtra("ARG_TRANSACTION_ID", transactionId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction)
        setSupportActionBar(tbHeader)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        rvTransactionInfo.layoutManager = LinearLayoutManager(this)
        rvTransactionInfo.adapter = adapter

        // Int.MIN_VALUE marks a missing extra. An id that really equals Int.MIN_VALUE is also
        // treated as absent: it is only logged and the screen stays empty.
        val transactionId = intent.getIntExtra("ARG_TRANSACTION_ID", Int.MIN_VALUE)
        if (transactionId != Int.MIN_VALUE) {
            presenter.loadTransaction(transactionId)
        } else {
            AppLogger.e(RuntimeException("TransactionDetailsActivity should have a transactionId"))
        }
    }

    // Casts the shared component, so any other component type throws ClassCastException here.
    override fun injectDependencies() {
        (ComponentHolder.component as StatisticsComponent).inject(this)
    }

    override fun showDetails(detailsList: List<DetailItemViewModel>) {
        adapter.submitList(detailsList)
    }

    override fun getNetworkMessageContainer(): ViewGroup = findViewById(R.id.flNetworkMessage)

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

    override fun showNetworkMessage(show: Boolean) {
        setNetworkMessageVisible(show)
    }

}
