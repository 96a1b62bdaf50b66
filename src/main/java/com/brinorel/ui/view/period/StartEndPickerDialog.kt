package com.brinorel.ui.view.period

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import com.brinorel.ui.view.dialog.BaseBottomSheetDialog
import org.threeten.bp.OffsetDateTime

/**
 * A bottom sheet with two date pickers, one for the start day and one for the end day; done hands
 * both on (start at the beginning of its day, end at the end of its day, in the start's offset).
 */
abstract class StartEndPickerDialog(
    context: Context,
    private val currentStart: OffsetDateTime,
    private val currentEnd: OffsetDateTime
) : BaseBottomSheetDialog(context) {

    private lateinit var startPicker: DatePicker
    private lateinit var endPicker: DatePicker

    protected abstract fun onSet(start: OffsetDateTime, end: OffsetDateTime)

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        startPicker = DatePicker(context).apply {
            updateDate(currentStart.year, currentStart.monthValue - 1, currentStart.dayOfMonth)
        }
        endPicker = DatePicker(context).apply {
            updateDate(currentEnd.year, currentEnd.monthValue - 1, currentEnd.dayOfMonth)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(startPicker)
            addView(endPicker)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which != DialogInterface.BUTTON_POSITIVE) return
        val start = currentStart.withYear(startPicker.year).withMonth(startPicker.month + 1)
            .withDayOfMonth(startPicker.dayOfMonth).toLocalDate().atStartOfDay()
            .atOffset(currentStart.offset)
        val end = currentStart.withYear(endPicker.year).withMonth(endPicker.month + 1)
            .withDayOfMonth(endPicker.dayOfMonth).toLocalDate().plusDays(1).atStartOfDay()
            .atOffset(currentStart.offset).minusNanos(1)
        onSet(start, end)
    }
}
