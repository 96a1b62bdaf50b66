/*
 * Screen listing news items. It wires pull-to-refresh, a toolbar search box and list actions to
 * the presenter, and draws whatever NewsListModel the presenter passes to render. The search
 * subscription is built when the options menu is created. It is disposed before being rebuilt and
 * again in onDestroy, so at most one stream feeds presenter.search.
 */
package com.brinorel.feature.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.feature.news.model.NewsListModel
import com.brinorel.modelcenter.R
import com.brinorel.common.base.BaseActivity2
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NewsActivity : BaseActivity2<NewsPresenter>(), NewsView {

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, NewsActivity::class.java)
        }
    }

    /**
     * Built on first use, so presenter is read then, not at construction. Each adapter action goes
     * to presenter.onAction.
     */
    private val adapter by lazy {
        NewsAdapter(presenter::onAction)
    }

    /**
     * Holds the live search subscription; it is replaced each time the menu is created.
     */
    private var searchDisposable: Disposable? = null

    override fun injectDependencies() {
        App.AppComponentProvider.appComponent().inject(this)
    }

    override fun getNetworkMessageView(): FrameLayout {
        return findViewById(ViewIds.flNetworkMessage)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        setSupportActionBar(findViewById(ViewIds.tbHeader))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Pull-to-refresh asks the presenter to reload; render later clears the spinner.
        findViewById<SwipeRefreshLayout>(ViewIds.srlNews).setOnRefreshListener {
            presenter.loadNews()
        }
        findViewById<RecyclerView>(ViewIds.rvNews).apply {
            setAdapter(this@NewsActivity.adapter)
            setLayoutManager(LinearLayoutManager(this@NewsActivity))
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            menuInflater.inflate(R.menu.searchable_view, it)
            val searchItem = it.findItem(R.id.action_search)
            val searchView = searchItem.actionView as SearchView
            // Text changes are searched right away and once more after input settles.
            searchDisposable?.dispose()
            // Each query text is emitted into the stream. Debounce forwards only the last value
            // after 2 quiet seconds: typing "a" then "ab" within 2 s gives one search("ab"). The
            // listeners return false, so SearchView keeps its default handling.
            searchDisposable = Observable.create<String> {
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(query: String?): Boolean {
                        it.onNext(query!!)
                        return false
                    }

                    override fun onQueryTextSubmit(newText: String?): Boolean {
                        presenter.search(newText)
                        it.onNext(newText!!)
                        return false
                    }
                })
            }
                .debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter.search(it)
                }
        }
        // Returning true lets the inflated menu be shown.
        return true
    }

    /**
     * The refresh spinner is always stopped first. An empty model shows the empty-list text
     * instead of the list. Otherwise isRefreshing decides whether items replace the adapter
     * contents or are appended, and showLoader is passed along in both cases.
     */
    override fun render(model: NewsListModel) {
        findViewById<SwipeRefreshLayout>(ViewIds.srlNews).isRefreshing = false
        if (model.items().isEmpty()) {
            findViewById<TextView>(ViewIds.tvEmptyList).show()
            findViewById<SwipeRefreshLayout>(ViewIds.srlNews).hide()
        } else {
            findViewById<TextView>(ViewIds.tvEmptyList).hide()
            findViewById<SwipeRefreshLayout>(ViewIds.srlNews).show()
            if (model.isRefreshing()) {
                adapter.replaceItems(
                    model.items(),
                    showLoader = model.showLoader()
                )
            } else {
                adapter.appendItems(model.items(), model.showLoader())
            }
        }
    }

    /**
     * Disposing here stops the stream from reaching the presenter after the screen is gone.
     */
    override fun onDestroy() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroy()
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        // Uses the same container that getNetworkMessageView returns.
        toggleNetworkMessage(visible, findViewById<FrameLayout>(ViewIds.flNetworkMessage))
    }


}
