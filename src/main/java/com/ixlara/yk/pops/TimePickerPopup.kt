/*
 * Fills a year picker and a 1–12 month picker from the range and default set beforehand. It
 * reports the picked month's first day to the listener on every change and on confirm. The setters
 * return the popup for chaining and must run before onCreate, which reads them once.
 */
package com.ixlara.yk.pops

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.ixlara.yk.R
import com.lxj.xpopup.core.CenterPopupView
import picker.TimePickerListener
import java.util.Calendar

/** Year-and-month picker; the date it hands on is the first day of the picked month. */
class TimePickerPopup(context: Context) : CenterPopupView(context) {
    /**
     * The years offered default to 2010 through the current year.
     */
    private var startYear = 2010
    private var endYear = Calendar.getInstance()[Calendar.YEAR]
    private var default = Calendar.getInstance()
    private var listener: TimePickerListener? = null

    fun setYearRange(start: Int, end: Int) = apply { startYear = start; endYear = end }
    fun setDefaultDate(calendar: Calendar) = apply { default = calendar }
    fun setTimePickerListener(listener: TimePickerListener) = apply { this.listener = listener }

    override fun getImplLayoutId() = R.layout.pop_time_picker

    override fun onCreate() {
        val year = findViewById<NumberPicker>(R.id.year)
        val month = findViewById<NumberPicker>(R.id.month)
        year.minValue = startYear
        year.maxValue = endYear
        year.value = default[Calendar.YEAR]
        month.minValue = 1
        month.maxValue = 12
        // Calendar months are 0-based, hence +1 here and −1 when the date is built.
        month.value = default[Calendar.MONTH] + 1
        // clear() zeroes every field first, so year 2024 and month 3 give 1 March 2024 at midnight
        // in the default time zone.
        val picked = { Calendar.getInstance().apply { clear(); set(year.value, month.value - 1, 1) }.time }
        val changed = NumberPicker.OnValueChangeListener { _, _, _ -> listener?.onChanged(picked()) }
        year.setOnValueChangedListener(changed)
        month.setOnValueChangedListener(changed)
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            listener?.onConfirm(picked(), it)
            dismiss()
        }
    }
}
