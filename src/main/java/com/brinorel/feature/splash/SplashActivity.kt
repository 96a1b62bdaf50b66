/*
 * Hosts the splash screen. It hands the launch intent to the presenter and shows the two blocking
 * dialogs the presenter asks for: a mandatory app update alert (onSplashReady) and an OS version
 * alert (setProgressVisible). Both dialogs share the alertDialog field, so a new request is
 * ignored while either one is showing. Button clicks go back to the presenter, which decides where
 * to navigate, and onConfigRefresh(true) restarts the config load.
 */
package com.brinorel.feature.splash

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.App
import com.brinorel.common.BaseNavigator
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.AppLogger
import com.brinorel.modelcenter.R
import javax.inject.Inject

open class SplashActivity : BaseActivity2<SplashContract.Presenter>(), SplashView {

    @Inject
    lateinit var navigator: BaseNavigator
    private lateinit var clRoot: ConstraintLayout
    private var alertDialog: AlertDialog? = null

    override fun getRootView(): ViewGroup {
        return clRoot
    }

    override fun injectDependencies() {
        App.appComponent.inject(this)
    }

    /**
     * A "link_to_open" extra short-circuits the splash. The activity finishes and opens the link,
     * skipping the presenter call and setContentView, so clRoot is never assigned on that path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val linkToOpen: String? = intent.getStringExtra("link_to_open")
        if (linkToOpen != null) {
            finish()
            navigator.openLink(this, linkToOpen)
            return
        }

        val activityName = this.componentName.className
        // This runs before the layout is set, so the presenter receives the component class name
        // and launch intent first.
        presenter.onActivityCreated(activityName, intent)

        setContentView(R.layout.activity_splash)
        clRoot = findViewById(R.id.clRoot)
    }

    override fun onSplashReady() {
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }

        // The dialog cannot be cancelled and has a no-op default handler. The real click handling
        // is attached after show(), because getButton returns the button only once the dialog is
        // shown.
        val updateAlert = AlertDialog.Builder(this, R.style.DefaultAlertDialog)

        updateAlert.setTitle(R.string.mandatory_update_title)
        updateAlert.setMessage(R.string.mandatory_update_description)
        updateAlert.setPositiveButton(R.string.mandatory_update_button) { _, _ -> }
        updateAlert.setCancelable(false)

        alertDialog = updateAlert.create()

        if (alertDialog != null) {
            alertDialog!!.show()
            // Replaces the default listener so the dialog stays open after the click
            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener { presenter.openHomeScreen() }
        } else {
            // If create() returns null, the failure is only logged and no dialog appears.
            AppLogger.logException(RuntimeException("updateAlert was null"))
        }
    }

    override  fun setProgressVisible(critical: Boolean) {
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }

        // The critical flag picks between the blocking description and the notification
        // description, and below it decides whether an OK button is offered.
        val message =
                if (critical) R.string.os_version_critical_alert_description
                else R.string.os_version_notification_description

        val updateAlert = AlertDialog.Builder(this, R.style.DefaultAlertDialog)

        updateAlert.setTitle(R.string.os_version_alert_title)
        updateAlert.setMessage(message)
        updateAlert.setPositiveButton(R.string.os_version_action_settings) { _, _ -> }
        updateAlert.setCancelable(false)

        // Only the non-critical alert gets this OK button, which dismisses the dialog and resumes
        // the update checks through routeUpdateCheck. In the critical alert, settings is the only
        // action.
        if (!critical) {
            updateAlert.setNegativeButton(
                    R.string.alert_ok_button
            ) { _, _ ->
                alertDialog?.dismiss()
                presenter.routeUpdateCheck()
            }
        }

        alertDialog = updateAlert.create()

        if (alertDialog != null) {
            alertDialog!!.show()
            // As in onSplashReady, the settings click keeps the dialog open and calls
            // openSystemSettings.
            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener { presenter.openSystemSettings() }
        }
    }

    override fun onConfigRefresh(refresh: Boolean) {
        if (refresh) presenter.loadAppConfig()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }
}
