/*
 * The change-account screen. List taps go to the presenter, which pushes back performer pages, the
 * loading state and the order to close.
 */
package com.brinorel.feature.performer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseActivity2
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.performer.model.PerformersModel
import com.brinorel.modelcenter.R

/** Lets the signed-in user switch to another of the account's performers. */
class PerformerChangeActivity : BaseActivity2<PerformerChangePresenter>(), PerformerChangeView {

    /**
     * The lambda reads presenter only when an action arrives, not when the adapter is built during
     * field initialisation.
     */
    private val adapter = PerformerListAdapter { presenter.handleAction(it) }

    /**
     * Throws ClassCastException if the holder's component is not an InjectionComponent.
     */
    override fun injectDependencies() {
        (ComponentHolder.component as InjectionComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_performer_change)
        findViewById<RecyclerView>(R.id.rvPerformers).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    /**
     * Appends each page below the earlier ones rather than replacing them, and passes hasMore to
     * the adapter.
     */
    override fun showPerformers(performers: PerformersModel) = adapter.appendItems(performers.items, performers.hasMore)

    override fun showLoading() {
        findViewById<View>(R.id.pbLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.pbLoading).visibility = View.GONE
    }

    /**
     * Finishes only this activity. The presenter has already opened the main screen when it calls
     * this.
     */
    override fun close() = finish()

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, PerformerChangeActivity::class.java)
    }
}
