/*
 * Extension helpers for OffsetDateTime and Calendar: a long date text, a relative "time ago" label
 * built from string resources, conversion to a GregorianCalendar, and a same-day check that works
 * through that conversion.
 */
package com.brinorel.audio

import com.brinorel.audio.R
import com.brinorel.image.ResourceProvider
import java.util.Calendar
import java.util.GregorianCalendar
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

fun OffsetDateTime.formatToStatisticsErrorDate(): String {
    // Full month name, two-digit day and four-digit year, in the default locale.
    val dateFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")

    return format(dateFormatter)
}

fun OffsetDateTime.formatNotificationHistoryItemTime(resourceResolver: ResourceProvider): String {
    val now = OffsetDateTime.now()
    // Each count truncates toward zero and the largest unit with at least one whole unit wins: 20
    // days gives 2 weeks via 20/7, 30 hours gives 1 day, and a time in the future gives negative
    // counts and falls through to the now text.
    val days = ChronoUnit.DAYS.between(this, now)
    val hours = ChronoUnit.HOURS.between(this, now)
    val minutes = ChronoUnit.MINUTES.between(this, now)

    return when {
        days >=  7 -> resourceResolver.getFormattedString(
            R.string.notification_history_some_weeks_ago,
            (days/7).toInt()
        )
        days >= 1 -> resourceResolver.getFormattedString(
            R.string.notification_history_some_days_ago,
            days
        )
        hours >= 1 -> resourceResolver.getFormattedString(
            R.string.notification_history_some_hours_ago_date,
            hours
        )
        minutes >= 1-> resourceResolver.getFormattedString(
            R.string.notification_history_some_minutes_ago_date,
            minutes
        )
        else -> resourceResolver.getString(R.string.notification_history_now_date)
    }
}

/**
 * Copies the local fields into a calendar in the device's default time zone, dropping the offset;
 * monthValue is lowered by one because Calendar months start at 0.
 */
fun OffsetDateTime.toCalendar() : Calendar {
    return GregorianCalendar(
        year,
        monthValue - 1,
        dayOfMonth,
        hour,
        minute,
        second
    );
}

fun OffsetDateTime.isToday(): Boolean {
    return toCalendar().isToday()
}

/**
 * True when year and day of year match the current moment in the default zone.
 */
fun Calendar.isToday(): Boolean {
    val currentCalendar = Calendar.getInstance()

    return get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
            get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)
}
