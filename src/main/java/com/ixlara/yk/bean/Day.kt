/*
 * Holds a day's text, weekday, income and expense texts, and that day's records.
 */
package com.ixlara.yk.bean

data class Day(val day: String, val week: String, val income: String, val expense: String, val data: List<BillRecord>)
