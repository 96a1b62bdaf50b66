/*
 * Shows a DateTimePicker in a bottom sheet and reports the outcome through two optional callbacks:
 * the done button passes the picked instant to onSelected, and cancelling calls onCancel. By
 * default the range runs from an hour from now to thirty days from now, and the default selection
 * is startDate.
 */
package com.brinorel.ui.view.datepicker

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brinorel.modelcenter.R
import com.brinorel.ui.view.dialog.BaseBottomSheetDialog
import org.threeten.bp.ZonedDateTime

class DateTimePickerDialog(
    context: Context,
    private val theme: Int = 0,
    private val startDate: ZonedDateTime = ZonedDateTime.now().plusHours(1),
    private val endDate: ZonedDateTime = ZonedDateTime.now().plusDays(30),
    private val defaultDate: ZonedDateTime = startDate,
    private val onSelected: ((ZonedDateTime) -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    title: String? = context.getString(R.string.profile_edit_live_session_cell_title),
) : BaseBottomSheetDialog(context, title), DialogInterface.OnClickListener {

    private lateinit var datePicker: DateTimePicker

    init {
        // buildLayout calls createView, which creates datePicker, so this must run before onClick
        // can read it.
        buildLayout()
        // Back press or an outside tap is routed through onClick as the negative button, so
        // onCancel runs for those too.
        setOnCancelListener { onClick(this, BUTTON_NEGATIVE) }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // theme is passed on as defStyleRes.
        datePicker = DateTimePicker(context, null, 0, theme)
        datePicker.setDates(startDate, endDate, defaultDate)
        return datePicker
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            BUTTON_POSITIVE -> {
                if (onSelected != null) {
                    // Clearing focus first lets a value typed into a wheel's text field be applied
                    // before it is read.
                    datePicker.clearFocus()
                    onSelected.invoke(datePicker.getSelectedDate())
                }
            }
            BUTTON_NEGATIVE -> {
                if (onCancel != null) {
                    datePicker.clearFocus()
                    onCancel.invoke()
                }
            }
        }
    }
}
