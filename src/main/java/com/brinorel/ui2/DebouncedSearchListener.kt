/*
 * Turns SearchView typing into debounced callbacks. Each text change goes into a subject, and once
 * startListening has subscribed, onQueryChanged runs on the main thread only after debounceMillis
 * pass with no newer text. Submitting skips the debounce and calls onQueryChanged at once. Text
 * typed before startListening or after stopListening is lost, because a PublishSubject replays
 * nothing.
 */
package com.brinorel.ui2

import androidx.appcompat.widget.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class DebouncedSearchListener(
        private val debounceMillis: Long) : SearchView.OnQueryTextListener {

    private val querySubject: PublishSubject<String> = PublishSubject.create()
    private var disposable: Disposable? = null

    abstract fun onQueryChanged(queryText: String)

    override fun onQueryTextChange(newText: String): Boolean {
        querySubject.onNext(newText)
        // Returning true tells SearchView this listener handled the change.
        return true
    }

    override fun onQueryTextSubmit(submitText: String): Boolean {
        onQueryChanged(submitText)
        return true
    }

    fun startListening() {
        disposable = querySubject.debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(s: String) {
                        onQueryChanged(s)
                    }
                })
    }

    fun stopListening() {
        disposable?.dispose()
    }
}
