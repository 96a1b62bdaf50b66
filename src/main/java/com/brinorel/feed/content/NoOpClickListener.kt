/*
 * Dialog click listener that does nothing, leaving the default dismissal.
 */
package com.brinorel.feed.content

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) = Unit
}
