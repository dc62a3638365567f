/*
 * Shows the current calendar year's income, expense and balance from RecordRepository, and opens
 * that year's details on a tap. loadYearData runs on first load and again on every resume. It
 * keeps the records whose ti begins with the year and sums their amount strings as BigDecimal, so
 * decimals add exactly.
 */
package com.ixlara.yk.fragment

import android.content.Intent
import com.ixlara.yk.activity.MainStaticsActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.withExtras
import com.ixlara.yk.databinding.FragmentAnnualReportBinding
import com.ixlara.yk.record.RecordRepository
import java.math.BigDecimal
import java.util.Calendar

/** The current year's income, expense and balance of the current cash book. */
class AnnualReportFragment : BaseFragment<FragmentAnnualReportBinding>(FragmentAnnualReportBinding::inflate) {
    /**
     * Read anew on each call, for example "2024". The same value serves as the ti prefix, the
     * shown year and the date extra.
     */
    private fun year() = Calendar.getInstance()[Calendar.YEAR].toString()

    override fun initViews() {
        binding.tvIncome.setOnClickListener { openDetails(2) }
        binding.tvExpense.setOnClickListener { openDetails(1) }
    }

    override fun loadData() = loadYearData()

    /** The page is shown again: records may have changed meanwhile. */
    override fun onVisibleRefresh() = loadYearData()

    fun loadYearData() {
        // With no view, whether before onCreateView or after onDestroyView, there is nothing to
        // fill.
        val b = bindingOrNull ?: return
        val records = RecordRepository.getAll().filter { it.ti.startsWith(year()) }
        // An empty selection folds to ZERO and shows as "0". Expenses "12", "3.5" and "20" sum to
        // 35.5. Records count by their inc and exp flags, so a record with neither flag set is in
        // no total.
        fun sum(kind: (BillRecord) -> Boolean) = records.filter(kind).fold(BigDecimal.ZERO) { s, r -> s + BigDecimal(r.am) }
        val income = sum { it.inc }
        val expense = sum { it.exp }
        b.tvYear.text = "${year()}年"
        b.tvIncome.text = "收入 ¥${income.toPlainString()}"
        b.tvExpense.text = "支出 ¥${expense.toPlainString()}"
        b.tvBalance.text = "结余 ¥${(income - expense).toPlainString()}"
    }

    /** index 1 expense, 2 income: the year's details. */
    private fun openDetails(index: Int) = startActivity(
        Intent(requireContext(), MainStaticsActivity::class.java)
            .withExtras("date" to year(), "staticsIndex" to index, "title" to "${year()}年")
    )
}
