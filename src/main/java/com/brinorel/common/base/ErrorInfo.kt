package com.brinorel.common.base

import android.content.DialogInterface
import com.brinorel.core.domain.UseCaseError

/**
 * An error as a screen shows it; [ViewErrorHandler] decides how each kind is presented.
 */
open class ErrorInfo

/** A message from the server, shown in a dialog. */
class ApiError(val error: String?) : ErrorInfo()

/** Something the screen must do, such as leaving it. */
class ActionError(val action: (BaseActivity) -> Unit) : ErrorInfo()

class ToastError(val text: String) : ErrorInfo()

class AlertDialogModel(
    val title: String?,
    val message: String?,
    val cancelable: Boolean = true,
    val onPositiveClick: (DialogInterface) -> Unit = { it.dismiss() }
) : ErrorInfo() {
    /** The form the sign-in screen writes: [onDismiss] runs when the dialog's button closes it. */
    constructor(headerText: String?, descriptionText: String?, onDismiss: () -> Unit) :
        this(headerText, descriptionText, onPositiveClick = { it.dismiss(); onDismiss() })
}

/** An error that changes the session (logout, maintenance), handled app-wide. */
class UseCaseViewError(val error: UseCaseError) : ErrorInfo()

interface ViewErrorHandler {
    fun handle(activity: BaseActivity, viewError: ErrorInfo)
}
