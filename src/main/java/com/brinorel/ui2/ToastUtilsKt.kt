/*
 * Shows a toast from a string resource or from text, short by default; showToastText forwards to
 * the text overload with that default.
 */
package com.brinorel.ui2

import android.content.Context
import android.widget.Toast

fun Context.showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) =
        Toast.makeText(this, getString(resId), duration).show()

fun Context.showToast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
        Toast.makeText(this, message, duration).show()

fun Context.showToastText(text: CharSequence) = showToast(text)
