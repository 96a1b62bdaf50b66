package com.brinorel.ui.utils

import java.util.Locale

/** Media durations as the players and message rows show them: "0:07", "12:30", "1:02:03". */
object DurationFormatter {

    fun formatSeconds(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val rest = seconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
        else String.format(Locale.US, "%d:%02d", minutes, rest)
    }
}
