/*
 * Wraps the shared two-picker sheet so its chosen days reach a listener as one DateRange.
 */
package com.brinorel.ui.view.range

import android.content.Context
import com.brinorel.ui.view.period.StartEndPickerDialog
import org.threeten.bp.OffsetDateTime

/** Lets the user choose the first and last day of a range. */
class DateRangePickerDialog(
    context: Context,
    private val onRangeSetListener: OnRangeSetListener,
    currentRange: DateRange
) : StartEndPickerDialog(context, currentRange.startOffsetDateTime, currentRange.endOffsetDateTime) {

    interface OnRangeSetListener {
        fun onRangeSet(range: DateRange)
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
        onRangeSetListener.onRangeSet(DateRange(start, end))
}
