package com.brinorel.statistics.domain.model

import org.threeten.bp.OffsetDateTime

/** A span of time the statistics are asked for, from [start] to [end]. */
data class DateInterval(val start: OffsetDateTime, val end: OffsetDateTime)
