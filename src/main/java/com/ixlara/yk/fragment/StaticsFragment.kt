/*
 * Shows one month's bill records grouped by label, for either expenses or income, with each
 * label's sum, its share of the total and a progress bar. month and filterType hold the current
 * selection. The date picker and the two filter tabs change them and call refreshList, which runs
 * buildStatics to filter RecordRepository, group, sum and sort the rows, then hands the result to
 * the adapter. buildStatics also stores the filtered records in the records field, and item clicks
 * later read that field to send one label's records as JSON to LabelStaticsActivity.
 */
package com.ixlara.yk.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.ixlara.yk.R
import com.ixlara.yk.activity.LabelStaticsActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.bean.Statics
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.databinding.FragmentStaticsBinding
import com.ixlara.yk.pops.TimePickerPopup
import com.ixlara.yk.record.BookkeepingActivity
import com.ixlara.yk.record.RecordRepository
import com.lxj.xpopup.XPopup
import picker.TimePickerListener
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

open class StaticsFragment : BaseFragment<FragmentStaticsBinding>(
    FragmentStaticsBinding::inflate
) {


    /**
     * Records are matched by checking that their ti string contains this text, so matching relies
     * on ti holding the same text that DateUtils.formatMonth produces.
     */
    private var month = DateUtils.formatMonth(System.currentTimeMillis())
    /**
     * 1 keeps records flagged exp, and any other value keeps those flagged inc; the tabs set 1 or
     * 2.
     */
    private var filterType = 1

    /**
     * Holds the records from the latest buildStatics call, and click handlers read it, so they use
     * the list as of the last refresh.
     */
    private var records: List<BillRecord> = emptyList()


    private var adapter: BaseQuickAdapter<Statics, BaseViewHolder>? = null

    override fun initViews() {
        binding.tvDate.text = DateUtils.formatMonthTitle(System.currentTimeMillis())

        binding.tvDate.setOnClickListener {
            val calendar = Calendar.getInstance()
            val timePicker = TimePickerPopup(requireContext())
                .setYearRange(2010, calendar[Calendar.YEAR])
                .setDefaultDate(calendar)
                .setTimePickerListener(object : TimePickerListener {
                    override fun onConfirm(date: Date, v: View) {
                        binding.tvDate.text = DateUtils.formatMonthTitle(date.time)
                        // Only confirm changes the month: both the title and the filter key come
                        // from the picked date before the list is rebuilt.
                        month = DateUtils.formatMonth(date.time)
                        refreshList()
                    }

                    override fun onChanged(date: Date) {
                    }
                })
            XPopup.Builder(context).asCustom(timePicker).show()
        }
        bindFilterClicks(binding) { type ->
            filterType = type
            refreshList()
        }

        binding.tvTotal.setOnClickListener {
            // The total text also serves as a shortcut to BookkeepingActivity.
            activity?.startActivity(IntentUtils.withExtras(Intent(activity, BookkeepingActivity::class.java)))
        }

    }

    private fun bindFilterClicks(
        binding: FragmentStaticsBinding,
        onFilterSelect: (Int) -> Unit,
    ) {
        // Each tab first resets both tabs to the unselected look, then highlights itself and
        // reports its type: 1 for expense, 2 for income.
        binding.tvExpense.setOnClickListener {
            resetTabs(binding)
            binding.tvExpense.setTextColor(Color.WHITE)
            binding.tvExpense.setBackgroundResource(R.drawable.shape_6)
            onFilterSelect(1)
        }
        binding.tvIncome.setOnClickListener {
            resetTabs(binding)
            binding.tvIncome.setTextColor(Color.WHITE)
            binding.tvIncome.setBackgroundResource(R.drawable.shape_6)
            onFilterSelect(2)
        }
    }

    private fun resetTabs(binding: FragmentStaticsBinding) {
        binding.tvExpense.setTextColor(Color.parseColor("#666666"))
        binding.tvIncome.setTextColor(Color.parseColor("#666666"))
        binding.tvExpense.setBackgroundResource(R.drawable.shape_9)
        binding.tvIncome.setBackgroundResource(R.drawable.shape_9)
    }

    private fun buildStatics(): List<Statics> {
        // Filtering by month first and then by type keeps records in step with the rows the grid
        // shows.
        val all = RecordRepository.getAll().filter { it.ti.contains(month) }
        records = all.filter { if (filterType == 1) it.exp else it.inc }
        // A set gives one entry per label, so each label yields exactly one row.
        val labels = records.map { it.la }
            .toSet()

        // 计算总数
        var total = BigDecimal.ZERO
        for (recordBean in records) {
            // BigDecimal(String) keeps each stored amount exact, and the total becomes the divisor
            // for every label's share.
            total += BigDecimal(recordBean.am)
        }

        binding.tvTotal.text = "¥ ${total.toPlainString()}"

        val staticsList = labels.map { label ->
            // 流程：
            //  1. 筛选出当前类型下的当前项的集合
            //  2. 累加集合中条目的金额
            //  3. 计算百分比
            val recordList: List<BillRecord> = records.filter { it.la == label }
            // 2
            var amount = BigDecimal.ZERO
            for (recordBean in recordList) {
                amount += BigDecimal(recordBean.am)
            }
            // 3
            val percentString = amount
                .divide(total, 4, RoundingMode.HALF_UP)
                .multiply(BigDecimal(100))
                .toPlainString()
            Statics(
                name = label,
                percent = percentString.substring(0, percentString.length - 2) + "%",
                progress = amount
                    .divide(total, 4, RoundingMode.HALF_UP)
                    .multiply(BigDecimal(100))
                    .toInt(),
                amount = amount.toPlainString(),
            )
        }

        // Rows are ordered by amount, largest first, with the amount parsed back from its string.
        return staticsList.sortedByDescending { it.amount.toFloat() }
    }

    fun refreshList() {
        // The adapter is created once per view; later calls only hand the rebuilt list to setList.
        if (adapter == null || binding.recyclerView.adapter == null) {
            adapter = object : BaseQuickAdapter<Statics, BaseViewHolder>(
                R.layout.item_statics,
                buildStatics().toMutableList(),
            ) {
                override fun convert(holder: BaseViewHolder, item: Statics) {
                    holder.itemView.setOnClickListener {
                        val gson = Gson()
                        // This label's records are taken from the records field at tap time and
                        // passed as JSON along with the label, total, month and filter type.
                        val data = gson.toJson(records.filter { it.la == item.name })
                        activity?.startActivity(IntentUtils.withExtras(Intent(activity,
                            LabelStaticsActivity::class.java),
                            "label" to item.name, "total" to item.amount,
                            "date" to month,
                            "staticsIndex" to filterType,
                            "item" to data))
                    }
                    holder.setText(R.id.name, item.name)
                    holder.setText(R.id.percent, item.percent)
                    holder.setText(R.id.amount, "¥ ${item.amount}")
                    holder.getView<ProgressBar>(R.id.progress).progress = item.progress
                }

                override fun getItemCount(): Int {
                    // getItemCount also toggles the empty view, so it shows whenever the list has
                    // no rows.
                    val count = super.getItemCount()
                    binding.emptyView.visibility = if (count == 0) View.VISIBLE else View.GONE
                    return count
                }
            }
            binding.recyclerView.adapter = adapter
        } else {
            adapter?.setList(buildStatics())
        }
    }

    /**
     * Refreshing in onStart rebuilds the statistics every time the fragment is shown, picking up
     * records added elsewhere.
     */
    override fun onStart() {
        super.onStart()
        refreshList()
    }
}
