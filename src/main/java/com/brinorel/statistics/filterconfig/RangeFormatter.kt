/*
 * Renders a date interval as the start's month and day, an en dash, and the end's day of month,
 * with no year.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.statistics.domain.model.DateInterval
import com.brinorel.ui.view.range.DateRange
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

class RangeFormatter {

    /**
     * No locale is set, so month names follow the default locale in effect when the formatter is
     * built.
     */
    private val monthDayFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("MMM dd")
        .toFormatter()

    private val dayFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("dd")
        .toFormatter()

    fun formatInterval(interval: DateInterval): String {
        val start = monthDayFormatter.format(interval.start)
        val end = dayFormatter.format(interval.end)
        return "$start – $end"
    }

    fun formatRange(range: DateRange): String {
        return formatInterval(DateInterval(range.startOffsetDateTime, range.endOffsetDateTime))
    }
}
