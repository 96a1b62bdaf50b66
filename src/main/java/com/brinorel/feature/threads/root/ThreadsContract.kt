/*
 * Actions a threads screen may ask of its presenter, beyond the shared presenter lifecycle
 * callbacks.
 */
package com.brinorel.feature.threads.root

import com.brinorel.core.presenter.PresenterCallbacks

interface ThreadsContract : PresenterCallbacks {
    fun loadThreads(memberUsername: String?)
    fun loadVideoCallState()
    fun reload()
    fun setVideoCallEnabled(enabled: Boolean)
}
