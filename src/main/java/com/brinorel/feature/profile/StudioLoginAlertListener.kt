/*
 * Holds the listener for the studio-login alert's OK button, which does nothing.
 */
package com.brinorel.feature.profile

import android.content.DialogInterface

internal object StudioLoginAlertListener :  DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
