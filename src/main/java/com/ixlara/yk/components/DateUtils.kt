package com.ixlara.yk.components

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private val weekdays = listOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own.
     */
    private fun format(pattern: String, ms: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))

    /** "yyyy-MM", the prefix of a record's ti. */
    fun formatMonth(ms: Long): String = format("yyyy-MM", ms)

    fun formatMonthTitle(ms: Long): String = format("yyyy年MM月", ms)

    /** "星期一".."星期日"; "" for a null date. */
    fun weekdayName(date: Date?): String {
        date ?: return ""
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes the list, which starts at
        // 星期日.
        return weekdays[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun getDateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /** MMKV flag key for the prompt, one per month. */
    fun promptShownKey() = "promptShown_" + formatMonth(System.currentTimeMillis())
}
