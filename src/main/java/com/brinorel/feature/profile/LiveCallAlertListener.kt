/*
 * Holds the listener for the ongoing-call dialog's OK button, which does nothing.
 */
package com.brinorel.feature.profile

import android.content.DialogInterface

internal object LiveCallAlertListener :  DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
