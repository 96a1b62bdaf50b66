package com.brinorel.common.base

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.App
import com.brinorel.modelcenter.R
import javax.inject.Inject

/**
 * Base of every screen: shows errors through the app's [ViewErrorHandler] and the banner that tells
 * the connection is lost.
 */
open class BaseActivity : AppCompatActivity() {

    /** Set by the screen's injection, as its other fields; else the app graph's when the screen is created. */
    @Inject
    lateinit var viewErrorHandler: ViewErrorHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!::viewErrorHandler.isInitialized) viewErrorHandler = (application as App).graph.viewErrorHandler
        super.onCreate(savedInstanceState)
    }

    open fun showError(error: ErrorInfo) {
        viewErrorHandler.handle(this, error)
    }

    /**
     * Shows a server message; with [finishOnClose] the screen closes when it is dismissed.
     */
    fun showError(message: String?, finishOnClose: Boolean) {
        if (isFinishing || isDestroyed) return
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setMessage(message ?: getString(R.string.general_error_message))
            .setCancelable(!finishOnClose)
            .setPositiveButton(R.string.alert_ok_button) { dialog, _ ->
                dialog.dismiss()
                if (finishOnClose) finish()
            }
            .show()
    }

    fun showAlertDialog(alertMessage: AlertDialogModel) = showError(alertMessage)

    /** The account was blocked by the studio; screens that sign in show it. */
    open fun setAccountBlocked(blocked: Boolean) {}

    protected fun showAccountBlocked(blocked: Boolean) {
        if (blocked) showError(getString(R.string.account_blocked_message), false)
    }

    /** Shows or hides the toolbar's up button. */
    fun enableNavigation(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    /** Where the "no connection" banner goes; null when the screen has none. */
    open fun getNetworkMessageContainer(): ViewGroup? = getNetworkMessageView()

    /** The banner's container, under the name some screens give it. */
    open fun getNetworkMessageView(): ViewGroup? = null

    open fun setNetworkMessageVisible(visible: Boolean) = updateNetworkMessage(visible, getNetworkMessageContainer())

    /**
     * Shows or hides the "no connection" banner in [container].
     */
    fun toggleNetworkMessage(visible: Boolean, container: ViewGroup?) = updateNetworkMessage(visible, container)

    fun updateNetworkMessage(visible: Boolean, container: ViewGroup?) {
        container ?: return
        container.removeAllViews()
        if (visible) {
            container.addView(TextView(this).apply {
                setText(R.string.connection_error)
                setBackgroundColor(getColor(R.color.text_color_red))
                setTextColor(getColor(R.color.white))
                setPadding(24, 12, 24, 12)
            })
        }
    }
}
