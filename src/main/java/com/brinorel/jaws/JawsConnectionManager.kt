/*
 * Keeps the socket client connected only while the app is in the foreground and the user counts as
 * logged in. Foreground changes come through the tracker listener added at construction. Coming to
 * the front re-evaluates the connection, and going to the background starts a five-minute delayed
 * disconnect. pendingDisposable holds that timer, and every connect, disconnect and update
 * disposes it first, so at most one timer is pending and returning within five minutes cancels it.
 */
package com.brinorel.jaws

import com.brinorel.image.ForegroundTracker
import com.brinorel.audio.AppLogger
import com.brinorel.audio.RxUtils
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable

class JawsConnectionManager(
    private val jawsClient: JawsClient,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val sharedPreferencesHelper: UserPreferences,

    foregroundStateHelper: ForegroundTracker
) {

    private var pendingDisposable: Disposable? = null

    init {
        foregroundStateHelper.addListener { isAppInForeground ->
            if (isAppInForeground) {
                updateConnection()
            } else {
                disconnect(false)
            }
        }
    }

    private fun connect() {
        pendingDisposable?.dispose()
        if (!jawsClient.isConnected()) {
            jawsClient.connect()
            AppLogger.logger.logDebug(TAG, "Connect")
        }
    }

    /**
     * When already disconnected this only cancels any timer. Otherwise, a non-immediate call waits
     * five minutes and then calls disconnect(true), which checks isConnected again.
     */
    private fun disconnect(immediately: Boolean) {
        pendingDisposable?.dispose()
        if (jawsClient.isConnected()) {
            if (immediately) {
                jawsClient.disconnect()
                AppLogger.logger.logDebug(TAG, "Disconnect")
            } else {
                AppLogger.logger.logDebug(TAG, "Disconnect timer started")
                val timerDisposable = RxUtils.delayed(5, TimeUnit.MINUTES) {
                    AppLogger.logger.logDebug(TAG, "Disconnect timeout reached")
                    disconnect(true)
                }
                pendingDisposable =
                    TimerDisposable(
                        timerDisposable
                    )
            }
        }
    }

    private fun updateConnection() {
        // A stored session is not enough: if isLoggedOutWithRemember2 is true, the user counts as
        // logged out and a live connection is closed at once.
        val isLoggedIn =
            sessionPersistenceHelper.isLoggedIn() && !sharedPreferencesHelper.isLoggedOutWithRemember2()
        val isConnected = jawsClient.isConnected()

        if (isLoggedIn && !isConnected) {
            connect()
        } else if (!isLoggedIn && isConnected) {
            disconnect(true)
        } else {
            // The connection is already in the wanted state, so only a pending background timer is
            // cancelled.
            pendingDisposable?.dispose()
        }
    }

    /**
     * Connects without checking the login state.
     */
    fun start() {
        connect()
    }

    fun stop() {
        disconnect(true)
    }

    /**
     * Logs a cancellation only when dispose is called while the wrapped timer reports itself not
     * yet disposed.
     */
    private class TimerDisposable(private val timerDisposable: Disposable) : Disposable {
        override fun dispose() {
            if (!isDisposed()) {
                AppLogger.logger.logDebug(TAG, "Disconnect timer disposed")
            }
            timerDisposable.dispose()
        }

        override fun isDisposed(): Boolean = timerDisposable.isDisposed
    }

    companion object {
        private const val TAG = "JawsConnectionManager"
    }
}
