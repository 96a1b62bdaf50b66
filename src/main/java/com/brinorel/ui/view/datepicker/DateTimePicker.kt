/*
 * Lets the user pick a day and a time of day no earlier than a start instant: the first wheel
 * lists days, the other two hours and minutes. setDates fills the day list and selects a default.
 * refreshLimits reruns on every wheel change so that on the start day earlier hours and minutes
 * can't be chosen. getSelectedDate rebuilds a ZonedDateTime from the three wheel values.
 */
package com.brinorel.ui.view.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.brinorel.audio.inflate
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.CountdownHelper
import com.brinorel.ui.format.CreditFormatter
import java.text.DateFormatSymbols
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class DateTimePicker(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Indexed from 0 for January, hence monthValue - 1 below.
     */
    private val monthNames = DateFormatSymbols(Locale.US).shortMonths
    private var startDate: ZonedDateTime = ZonedDateTime.now().plusHours(1)
    /**
     * Parallel to labels: wheel value i means dates[i], shown as labels[i], e.g. "Mar 5".
     */
    private val dates: ArrayList<LocalDate> = ArrayList()
    private val labels = ArrayList<String>()
    // The "month" and "day" pickers hold the hour and the minute.
    private lateinit var yearPicker: NumberPicker
    private lateinit var monthPicker: NumberPicker
    private lateinit var dayPicker: NumberPicker
    private val defaultEndDate: ZonedDateTime = ZonedDateTime.now().plusDays(30)

    init {
        inflate(R.layout.component_date_picker, true)
        val changedListener = NumberPicker.OnValueChangeListener { _, _, _ ->
            refreshLimits()
        }
        yearPicker = findViewById(R.id.year)
        yearPicker.setOnLongPressUpdateInterval(100)
        yearPicker.setOnValueChangedListener(changedListener)
        yearPicker.wrapSelectorWheel = false
        monthPicker = findViewById(R.id.month)
        monthPicker.setOnLongPressUpdateInterval(200)
        monthPicker.setOnValueChangedListener(changedListener)
        monthPicker.maxValue = 23
        dayPicker = findViewById(R.id.day)
        dayPicker.setOnLongPressUpdateInterval(100)
        dayPicker.setOnValueChangedListener(changedListener)
        dayPicker.maxValue = 59
    }

    /**
     * Adds each day from start up to but not including end, so Mar 1 to Mar 4 gives three days.
     */
    private fun addDateRange(start: LocalDate, end: LocalDate) {
        var pFrom: LocalDate = LocalDate.of(start.year, start.month, start.dayOfMonth)
        while (pFrom.isBefore(end)) {
            dates.add(pFrom)
            labels.add("${monthNames[pFrom.monthValue - 1]} ${pFrom.dayOfMonth}")
            pFrom = pFrom.plusDays(1)
        }
        updateYearPicker()
    }

    private fun formatRange(start: Int, end: Int): Array<String> {
        val items = ArrayList<String>()
        for (i in start..end) {
            items.add(CreditFormatter.format(i))
        }
        return items.toTypedArray()
    }

    private fun updateYearPicker() {
        // Labels are cleared before the range changes and set again after, so the range is never
        // paired with a label array of another length.
        yearPicker.displayedValues = null
        yearPicker.minValue = 0
        yearPicker.maxValue = (dates.size - 1)
        yearPicker.displayedValues = labels.toTypedArray()
    }

    private fun updateTimePickers() {
        monthPicker.displayedValues = formatRange(monthPicker.minValue, monthPicker.maxValue)
        dayPicker.displayedValues = formatRange(dayPicker.minValue, dayPicker.maxValue)
    }

    /**
     * E.g. startDate 14:30 on the chosen day limits hours to 14–23 and, while hour 14 is selected,
     * minutes to 30–59; any other day allows 0–23 and 0–59.
     */
    private fun refreshLimits() {
        val firstDate = dates[yearPicker.value]
        if (CountdownHelper.isSameDate(firstDate, startDate)) {
            monthPicker.displayedValues = null
            dayPicker.displayedValues = null
            // Raising minValue also lifts a lower current hour up to it, so the check below sees
            // the clamped hour.
            monthPicker.minValue = startDate.hour
            if (monthPicker.value == startDate.hour) {
                dayPicker.minValue = startDate.minute
            } else {
                dayPicker.minValue = 0
            }
            updateTimePickers()
        } else {
            monthPicker.displayedValues = null
            dayPicker.displayedValues = null
            monthPicker.minValue = 0
            dayPicker.minValue = 0
            updateTimePickers()
        }
    }

    /**
     * refreshLimits runs after choosing the day and again after the hour, so each following check
     * uses bounds for the new selection.
     */
    private fun setDefaultDate(defaultDate: ZonedDateTime) {
        val dateIndex = dates.indexOfFirst { CountdownHelper.isSameDate(it, defaultDate) }
        yearPicker.value = dateIndex
        refreshLimits()
        val hour = defaultDate.hour
        if (hour >= monthPicker.minValue && hour <= monthPicker.maxValue) {
            monthPicker.value = hour
        }
        refreshLimits()
        val minute = defaultDate.minute
        if (minute >= dayPicker.minValue || minute <= dayPicker.maxValue) {
            dayPicker.value = minute
        }
    }

    /**
     * Must run before getSelectedDate, which indexes dates.
     */
    fun setDates(startDate: ZonedDateTime, endDate: ZonedDateTime, defaultDate: ZonedDateTime) {
        this.startDate = startDate
        val pFrom = startDate.toLocalDate()
        val pTo = endDate.toLocalDate()
        addDateRange(pFrom, pTo)
        refreshLimits()
        updateTimePickers()
        setDefaultDate(defaultDate)
    }

    /**
     * Fills the event from this view only and reports it handled, so the wheels are not asked to
     * add their own text.
     */
    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        onPopulateAccessibilityEvent(event)
        return true
    }

    /**
     * Uses the device's default zone, not startDate's.
     */
    fun getSelectedDate(): ZonedDateTime {
        val pDate = dates[yearPicker.value]
        val pTime = LocalTime.of(monthPicker.value, dayPicker.value)
        return ZonedDateTime.of(pDate, pTime, ZoneId.systemDefault())
    }
}
