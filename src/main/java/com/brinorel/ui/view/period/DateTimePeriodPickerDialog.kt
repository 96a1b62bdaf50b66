/*
 * Wraps the shared two-picker sheet so its chosen days reach a listener as one DateTimePeriod.
 */
package com.brinorel.ui.view.period

import android.content.Context
import org.threeten.bp.OffsetDateTime

/** Lets the user choose the first and last day of a period. */
class DateTimePeriodPickerDialog(
    context: Context,
    private val onPeriodSetListener: OnPeriodSetListener,
    currentPeriod: DateTimePeriod
) : StartEndPickerDialog(context, currentPeriod.startOffsetDateTime, currentPeriod.endOffsetDateTime) {

    interface OnPeriodSetListener {
        fun onPeriodSet(period: DateTimePeriod)
    }

    init {
        // Called once during construction, after the base class's constructor has run.
        buildLayout()
    }

    /**
     * The base class has already set start to the start of its day and end to the last nanosecond
     * of its day.
     */
    override fun onSet(start: OffsetDateTime, end: OffsetDateTime) =
        onPeriodSetListener.onPeriodSet(DateTimePeriod(start, end))
}
