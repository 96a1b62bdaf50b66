package com.brinorel.ui.helpers

import com.brinorel.audio.formatNotificationHistoryItemTime
import com.brinorel.image.ResourceProvider
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZonedDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Times as the screens show them: how long ago something happened, and a running countdown. */
object CountdownHelper {
    /** "now", "5 minutes ago", "3 days ago"... */
    fun format(time: OffsetDateTime, resourceResolver: ResourceProvider): String =
        time.formatNotificationHistoryItemTime(resourceResolver)

    fun formatDate(time: OffsetDateTime, resourceResolver: ResourceProvider): String = format(time, resourceResolver)

    /** Milliseconds left as minutes and seconds, "04:05"; an hour or more as "1:02:03". */
    fun formatCountdown(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    fun isSameDate(date: LocalDate, dateTime: ZonedDateTime): Boolean = date == dateTime.toLocalDate()

    /** A conversation row's day, in the device's zone: "Mon 14 Dec 2026". */
    @Suppress("UNUSED_PARAMETER")
    fun formatTime(time: OffsetDateTime, context: android.content.Context): String =
        org.threeten.bp.format.DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.getDefault())
            .format(time.atZoneSameInstant(org.threeten.bp.ZoneId.systemDefault()))
}

/**
 * Hands the time left until this moment to [onTick] as hours, minutes and seconds; once the moment has
 * passed the parts are negative, so their sum is below zero.
 */
fun OffsetDateTime.startCountdown(onTick: (hours: Int, minutes: Int, seconds: Int) -> Unit) {
    val left = org.threeten.bp.Duration.between(OffsetDateTime.now(), this).seconds
    onTick((left / 3600).toInt(), (left % 3600 / 60).toInt(), (left % 60).toInt())
}

/** The next live session's date and time as the profile shows it, in the device's zone ("Mon 14 Dec, 18:30"). */
fun OffsetDateTime.toNextStreamDateFormattedString(): String =
    org.threeten.bp.format.DateTimeFormatter.ofPattern("EEE d MMM, HH:mm", Locale.getDefault())
        .format(atZoneSameInstant(org.threeten.bp.ZoneId.systemDefault()))
