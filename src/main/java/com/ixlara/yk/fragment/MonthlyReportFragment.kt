package com.ixlara.yk.fragment

/** The monthly report by label: the open StaticsFragment. */
class MonthlyReportFragment : StaticsFragment() {
    fun loadMonthData() {
        // Nothing is refreshed while there is no view.
        if (bindingOrNull != null) refreshList()
    }

    override fun loadData() = loadMonthData()
}
