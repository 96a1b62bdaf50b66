/*
 * Turns view-layer error models into user feedback, dispatching on the concrete ErrorInfo type.
 * The first matching branch wins, and unmatched types are ignored. Use-case errors go through a
 * second dispatch that either sends the user to maintenance or logs out and returns to login,
 * possibly after an acknowledgement dialog.
 */
package com.brinorel.ui

import android.app.AlertDialog
import android.content.DialogInterface
import com.brinorel.core.domain.MaintenanceError
import com.brinorel.core.domain.SSLHandshakeError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.main.session.LogoutUseCase
import com.brinorel.login2.LoginNavigator
import com.brinorel.common.base.ActionError
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.common.base.ApiError
import com.brinorel.common.base.BaseActivity
import com.brinorel.common.base.ErrorInfo
import com.brinorel.common.base.ToastError
import com.brinorel.common.base.UseCaseViewError
import com.brinorel.common.base.ViewErrorHandler
import com.brinorel.modelcenter.R
import com.brinorel.ui2.showToastText
import com.brinorel.navigation.MaintenanceNavigator

class ViewErrorPresenter(
    private val logoutUseCase: LogoutUseCase,
    private val loginNavigator: LoginNavigator,
    private val maintenanceNavigator: MaintenanceNavigator
) : ViewErrorHandler {

    override fun handle(activity: BaseActivity, viewError: ErrorInfo) {
        if (viewError is ApiError) {
            activity.showError(viewError.error, true)
        } else if (viewError is ActionError) {
            // The error carries its own handling logic and receives the activity directly.
            viewError.action(activity)
        } else if (viewError is ToastError) {
            activity.showToastText(viewError.text)
        } else if (viewError is AlertDialogModel) {
            // Showing a dialog on a finishing or destroyed activity would fail, so in that state
            // the error is silently dropped.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val alertDialog = AlertDialog.Builder(activity, R.style.DefaultAlertDialog)
                alertDialog.setTitle(viewError.title)
                    .setMessage(viewError.message)
                    .setCancelable(viewError.cancelable)
                    .setPositiveButton(activity.getString(R.string.alert_ok_button),
                    ) { dialog, _ ->
                        viewError.onPositiveClick(dialog)
                    }
                    .show()
            }
        } else if (viewError is UseCaseViewError) {
            handleUseCaseError(activity, viewError.error)
        }
    }

    private fun handleUseCaseError(activity: BaseActivity, error: UseCaseError) {
        // The session is ended before navigating, so the maintenance screen opens without a
        // logged-in user.
        if (error is MaintenanceError) {
            logoutUseCase.execute()
            maintenanceNavigator.navigateToMaintenance(activity, error.info)
        } else if (error is SSLHandshakeError) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                // The dialog cannot be cancelled, so the user can leave only through OK. If the
                // activity is already gone, no logout happens on this path.
                AlertDialog.Builder(activity, R.style.DefaultAlertDialog)
                    .setTitle(R.string.ssl_handshake_error_title)
                    .setMessage(R.string.ssl_handshake_error_description)
                    .setCancelable(false)
                    .setPositiveButton(
                        activity.getString(R.string.alert_ok_button),
                        object : DialogInterface.OnClickListener {
                            // Dismisses first and then logs out before opening login. This order
                            // means the dialog is closed before the activity navigates away.
                            override fun onClick(di: DialogInterface, i: Int) {
                                di.dismiss()
                                logoutUseCase.execute()
                                loginNavigator.navigateToLogin(activity)
                            }
                        })
                    .show()
            }
        } else {
            // Any other use-case error ends the session and returns to login without showing a
            // message.
            logoutUseCase.execute()
            loginNavigator.navigateToLogin(activity)
        }
    }

}
