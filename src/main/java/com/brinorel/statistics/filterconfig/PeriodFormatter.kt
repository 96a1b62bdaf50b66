/*
 * Renders a date interval as a short label: the full start date, an en dash, then only the end's
 * day of month.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.statistics.domain.model.DateInterval
import com.brinorel.ui.view.period.DateTimePeriod
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import java.util.Locale

class PeriodFormatter {

    /**
     * Fixed to Locale.US, so month abbreviations are English whatever the device language.
     */
    private val fullDateFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy MMM dd")
        .toFormatter()
        .withLocale(Locale.US)

    private val dayFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("dd")
        .toFormatter()
        .withLocale(Locale.US)

    fun formatInterval(interval: DateInterval): String {
        val start = fullDateFormatter.format(interval.start)
        // The end contributes only its day; its month and year are left out.
        val end = dayFormatter.format(interval.end)
        return "$start – $end"
    }

    fun formatPeriod(period: DateTimePeriod): String {
        return formatInterval(DateInterval(period.startOffsetDateTime, period.endOffsetDateTime))
    }
}
