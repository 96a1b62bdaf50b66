package com.brinorel.statistics.transactions.details.mapper

import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.R

/** A timed show's length, from its unit count (minutes), for example "8 min". */
class DurationValueMapper(private val resourceResolver: ResourceProvider) {

    fun format(unitCount: Int): String = resourceResolver.getFormattedString(R.string.transaction_duration_minutes, unitCount)
}
