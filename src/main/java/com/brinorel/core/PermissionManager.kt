package com.brinorel.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brinorel.ui.helpers.findActivity

/**
 * Runs an action that needs runtime permissions: at once when they are granted, otherwise after
 * asking for them (the screen passes the answer on to [handleGrantResults]).
 */
class PermissionManager(private val context: Context) {

    sealed class PermissionAction {
        object PermissionGranted : PermissionAction(), Action.Granted
        object PermissionDenied : PermissionAction(), Action.Denied
    }

    /** The same answers under the names some screens check them by. */
    interface Action {
        interface Granted : Action
        interface Denied : Action
    }

    fun hasPermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun checkAndRequestPermissions(activity: Activity, requestCode: Int, permissions: Array<String>, onGranted: () -> Unit) {
        if (hasPermissions(permissions)) onGranted()
        else ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun request(activity: Activity, requestCode: Int, permissions: Array<String>, onGranted: () -> Unit) =
        checkAndRequestPermissions(activity, requestCode, permissions, onGranted)

    /**
     * Starts asking for the video call's permissions: hands on the request code that tells a
     * request the user made (101) from one the server's state made (100).
     */
    fun requestPermissions(context: Context, manual: Boolean, onPermissionRequestAction: (requestCode: Int) -> Unit) {
        onPermissionRequestAction(if (manual) 101 else 100)
    }

    /**
     * Runs [onGranted] at once when [permissions] are granted; otherwise the activity of [context] asks for
     * them and gets the answer in its onRequestPermissionsResult. Without an activity they count as denied.
     */
    @Suppress("UNUSED_PARAMETER")
    fun requestPermissions(
        context: Context,
        requestCode: Int,
        permissions: Array<String>,
        onDenied: () -> Unit,
        onPermanentlyDenied: () -> Unit,
        onGranted: () -> Unit
    ) {
        val activity = context.findActivity()
        when {
            activity != null -> checkAndRequestPermissions(activity, requestCode, permissions, onGranted)
            hasPermissions(permissions) -> onGranted()
            else -> onDenied()
        }
    }

    /**
     * Runs [onPermitted] at once when [permission] is granted; otherwise the activity of [context]
     * asks for it, and without an activity the request counts as rejected.
     */
    fun requestPermissions(
        context: Context,
        requestCode: Int,
        permission: String,
        onRejected: () -> Unit = {},
        onPermitted: () -> Unit
    ) = requestPermissions(context, requestCode, arrayOf(permission), onRejected, onRejected, onPermitted)

    /**
     * Runs [onGranted] at once when the permissions are granted; otherwise [fragment] asks for them
     * and gets the answer in its onRequestPermissionsResult.
     */
    @Suppress("UNUSED_PARAMETER")
    fun askPermissions(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<String>,
        onDenied: () -> Unit,
        onGranted: () -> Unit
    ) {
        if (hasPermissions(permissions)) onGranted() else fragment.requestPermissions(permissions, requestCode)
    }

    /** [askPermissions] under the names the video call settings give its callbacks. */
    fun request(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<String>,
        onPermissionDenied: () -> Unit,
        onShouldShowRationale: () -> Unit
    ) = askPermissions(fragment, requestCode, permissions, onPermissionDenied, onShouldShowRationale)

    /** An empty answer (the request was cancelled) counts as denied. */
    fun handleGrantResults(grantResults: IntArray, onAction: (PermissionAction) -> Unit) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        onAction(if (granted) PermissionAction.PermissionGranted else PermissionAction.PermissionDenied)
    }

    fun handleResults(grantResults: IntArray, onAction: (PermissionAction) -> Unit) = handleGrantResults(grantResults, onAction)

    fun handleResult(grantResults: IntArray, onAction: (PermissionAction) -> Unit) = handleGrantResults(grantResults, onAction)

    fun handleRequestResult(grantResults: IntArray, onAction: (PermissionAction) -> Unit) = handleGrantResults(grantResults, onAction)
}
