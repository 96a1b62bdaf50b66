package com.brinorel.statistics.filterconfig

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/** A transaction's time as the statistics show it, for example "2026 Dec 14, 18:05", in the time's own offset. */
class TimestampMapper {

    private val formatter = DateTimeFormatter.ofPattern("yyyy MMM dd, HH:mm", Locale.US)

    fun format(time: OffsetDateTime): String = formatter.format(time)
}
