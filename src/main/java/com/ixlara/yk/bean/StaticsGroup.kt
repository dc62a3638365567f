package com.ixlara.yk.bean

/**
 * Pairs a date string with the records grouped under it.
 */
data class StaticsGroup(val date: String, val data: List<BillRecord>)
