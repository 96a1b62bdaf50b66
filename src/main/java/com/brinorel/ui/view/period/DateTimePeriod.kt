package com.brinorel.ui.view.period

import org.threeten.bp.OffsetDateTime

/** A period of time, from its start to its end. */
data class DateTimePeriod(
    val startOffsetDateTime: OffsetDateTime,
    val endOffsetDateTime: OffsetDateTime
)
