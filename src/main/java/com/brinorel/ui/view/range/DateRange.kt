package com.brinorel.ui.view.range

import org.threeten.bp.OffsetDateTime

/** A range of days, from its start to its end. */
data class DateRange(
    val startOffsetDateTime: OffsetDateTime,
    val endOffsetDateTime: OffsetDateTime
)
