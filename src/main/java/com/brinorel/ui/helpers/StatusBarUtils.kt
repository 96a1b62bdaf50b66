/*
 * Switches the status bar between dark and light styles by setting its background color and
 * whether its icons are drawn dark for a light background. API 30 and up uses
 * WindowInsetsController, and API 23 to 29 uses systemUiVisibility flags.
 */
package com.brinorel.ui.helpers

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brinorel.ui.ColorIds

fun Activity.applyStatusBarColor(@ColorRes color: Int) {
    window.statusBarColor = ContextCompat.getColor(this, color)
}

/**
 * Below API 23 neither branch matches, so nothing changes, not even the color.
 */
fun Activity.setDarkStatusbar(@ColorRes color: Int = ColorIds.full_black) {
    val window = this.window
    val view = window.decorView

    when {
        // Passing 0 as the value with the light-status-bars mask clears only that flag, so the
        // icons are drawn light. If the controller is null, the appearance step is skipped but the
        // color is still set.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            view.windowInsetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            applyStatusBarColor(color)
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            // Setting 0 clears every system UI visibility flag, not just the light status bar one.
            @Suppress("DEPRECATION")
            view.systemUiVisibility = 0
            applyStatusBarColor(color)
        }
    }
}

/**
 * Below API 23 this does nothing, and on API 30 and up it sets only the light-status-bars flag,
 * leaving other appearance flags as they are.
 */
fun Activity.setLightStatusbar(@ColorRes color: Int = ColorIds.white_max) {
    val window = this.window
    val view = window.decorView

    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            view.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController
                    .APPEARANCE_LIGHT_STATUS_BARS
            )
            applyStatusBarColor(color)
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            // This assignment replaces all other visibility flags rather than adding to them.
            @Suppress("DEPRECATION")
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            applyStatusBarColor(color)
        }
    }
}

/** A screen with a light status bar while it shows; the app's dark one again when it leaves. */
object StatusBarUtils {
    fun applyStatusBarStyle(activity: Activity) = activity.setLightStatusbar()

    fun restoreStatusBarStyle(activity: Activity) = activity.setDarkStatusbar()
}
