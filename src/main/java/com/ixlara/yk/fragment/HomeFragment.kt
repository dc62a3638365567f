/*
 * Shows the selected month's income, expense and balance, plus up to three day groups of that
 * month's records. refreshData reloads every record from RecordRepository, filters them by the
 * month key held in currentDate, totals amounts with BigDecimal, builds Day items and sets a
 * freshly built adapter. currentDate is shared state: the date picker writes it, and the summary,
 * the day list and the statistics intents read it. onViewReady binds the clicks once, while
 * onStart and onVisibleRefresh each reload the data. Deleting a record hands the refresh to
 * MainActivity.reloadFragments.
 */
package com.ixlara.yk.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.ixlara.yk.R
import com.ixlara.yk.activity.ExcelActivity
import com.ixlara.yk.activity.MainActivity
import com.ixlara.yk.activity.MainStaticsActivity
import com.ixlara.yk.activity.ModifyRecordActivity
import com.ixlara.yk.activity.SearchActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.bean.Day
import com.ixlara.yk.cashbook.CashbookManager
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.databinding.FragmentHomeBinding
import com.ixlara.yk.pops.TimePickerPopup
import com.ixlara.yk.record.BookkeepingActivity
import com.ixlara.yk.record.RecordRepository
import picker.TimePickerListener
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

class HomeFragment : BaseFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {
    /**
     * Replaced by a new instance on every refreshData and null until the first one.
     */
    private var adapter: BaseQuickAdapter<Day, BaseViewHolder>? = null
    /**
     * Snapshot of RecordRepository.getAll() assigned in refreshData; updateSummary and the day
     * grouping both read it, so it must be assigned before updateSummary runs.
     */
    private var records = emptyList<BillRecord>()
    /**
     * Month key matched as a prefix of each record's ti; it starts at the current month and
     * changes only when the picker confirms.
     */
    private var currentDate = DateUtils.formatMonth(System.currentTimeMillis())
    /**
     * The list of Day items that the adapter shows.
     */
    private var days: MutableList<Day> = mutableListOf()

    /**
     * Builds each amount with BigDecimal from the am string, so decimals add without float
     * rounding: incomes 10.5 and 2.25 with an expense of 3 give a balance of 9.75. A record
     * flagged both inc and exp counts in both sums. A month with no records shows zeros. Each am
     * must be a numeric string, or the BigDecimal constructor throws.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSummary() {
        // Prefix matching on the timestamp string selects records whose time starts with the
        // currentDate key, so the key format must stay in step with DateUtils.formatMonth.
        val incomeList = records.filter { it.inc && it.ti.startsWith(currentDate) }
        var income = BigDecimal.ZERO
        for (billRecord in incomeList) {
            income = income.add(BigDecimal(billRecord.am))
        }
        val expendList = records.filter { it.exp && it.ti.startsWith(currentDate) }
        var expense = BigDecimal.ZERO
        for (billRecord in expendList) {
            expense = expense.add(BigDecimal(billRecord.am))
        }
        // 计算结余
        val balance = income.subtract(expense)
        binding.tvBalance.text = "结余：¥ ${balance.toPlainString()}"
        binding.tvIncome.text = "收入：¥ ${income.toPlainString()}"
        binding.tvExpense.text = "¥ ${expense.toPlainString()}"
    }

    /**
     * Besides building the empty view, it sets btnAdd's visibility from a separate getAll call.
     * Records in any month hide the hint and show the floating button. With no records at all, the
     * button is hidden and the view's action text stands in for it.
     */
    private fun createEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_view, null)

        // 从 RecordRepository 获取数据记录
        if (RecordRepository.getAll().isNotEmpty()) {
            // 有记录时隐藏提示文字和按钮
            emptyView.findViewById<TextView>(R.id.tv_empty_desc).visibility = View.GONE
            emptyView.findViewById<TextView>(R.id.tv_action).visibility = View.GONE

            binding.btnAdd.visibility = View.VISIBLE
        } else {
            // 无记录时显示提示文字和按钮
            binding.btnAdd.visibility = View.GONE
            // 设置点击事件
            emptyView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                // callOnClick runs btnAdd's listener even while btnAdd is GONE, so this depends on
                // bindClicks having set that listener.
                binding.btnAdd.callOnClick() // 触发后与悬浮按钮事件一致
            }
        }

        return emptyView
    }

    /**
     * Called once from onViewReady. Each navigation is skipped when the fragment has no activity.
     */
    private fun bindClicks() {
        binding.btnSearch.setOnClickListener {
            activity?.let { act ->
                act.startActivity(IntentUtils.withExtras(Intent(act, SearchActivity::class.java)))
            }
        }
        binding.btnExcel.setOnClickListener {
            activity?.let { act ->
                act.startActivity(IntentUtils.withExtras(Intent(act, ExcelActivity::class.java)))
            }
        }
        // Both the menu button and the cashbook name open the drawer, and only when the host is
        // MainActivity.
        binding.btnMenu.setOnClickListener {
            (activity as? MainActivity)?.toggleDrawer()
        }

        binding.tvCashbook.setOnClickListener {
            (activity as? MainActivity)?.toggleDrawer()
        }

        // The picker always opens at today, whatever month is selected, and allows years from 2010
        // to the current one. On confirm, the key is updated before refreshData runs, so the
        // refresh reads the new month.
        binding.tvDate.setOnClickListener {
            val calendar = Calendar.getInstance()
            val timePicker = TimePickerPopup(requireContext())
                .setYearRange(2010, calendar[Calendar.YEAR])
                .setDefaultDate(calendar)
                .setTimePickerListener(object : TimePickerListener {
                    override fun onConfirm(date: Date, v: View) {
                        binding.tvDate.text = DateUtils.formatMonthTitle(date.time)
                        currentDate = DateUtils.formatMonth(date.time)
                        refreshData()
                    }

                    override fun onChanged(date: Date) {

                    }
                })
            XPopup.Builder(context).asCustom(timePicker).show()
        }
        // The initial title matches the initial currentDate, which is also the current month.
        binding.tvDate.text = DateUtils.formatMonthTitle(System.currentTimeMillis())
        // The statistics screen receives the month key, tab index 2 for income (1 for expense) and
        // the title text as currently shown.
        binding.tvIncome.setOnClickListener {
            activity?.let { act ->
                act.startActivity(
                    IntentUtils.withExtras(
                        Intent(act, MainStaticsActivity::class.java),
                        "date" to currentDate,
                        "staticsIndex" to 2,
                        "title" to binding.tvDate.text.toString()
                    )
                )
            }
        }
        binding.tvExpense.setOnClickListener {
            activity?.let { act ->
                act.startActivity(
                    IntentUtils.withExtras(
                        Intent(act, MainStaticsActivity::class.java),
                        "date" to currentDate,
                        "staticsIndex" to 1,
                        "title" to binding.tvDate.text.toString()
                    )
                )
            }
        }

        // Also reached through the empty view's action text.
        binding.btnAdd.setOnClickListener {
            activity?.let { act ->
                act.startActivity(IntentUtils.withExtras(Intent(act, BookkeepingActivity::class.java)))
            }
        }

        binding.btnMore.setOnClickListener {
            (activity as? MainActivity)?.selectMonthlyReportTab()
        }
    }

    /**
     * Only clicks are bound here; data loading is left to onStart and onVisibleRefresh.
     */
    override fun onViewReady() {
        if (bindingOrNull != null && activity != null) {
            bindClicks()
        }
    }

    override fun onVisibleRefresh() {
        refreshData()
    }

    /**
     * Returns early when the view or activity is gone, because every later step touches binding.
     */
    fun refreshData() {
        if (bindingOrNull == null || activity == null) {
            return
        }
        // 获取所有记录
        records = RecordRepository.getAll()

        updateSummary()
        // Uses the same prefix match as updateSummary and keeps both income and expense records.
        val monthRecords = ArrayList<BillRecord>()
        for (billRecord in records) {
            if (billRecord.ti.startsWith(currentDate)) {
                monthRecords.add(billRecord)
            }
        }

        // toSet keeps first-seen order, so groups follow repository order. Records whose ti values
        // are exactly equal form one group.
        val distinctDates = monthRecords.map { it.ti }.toSet()
        // The more button and its indicator appear only when the selected date has more than three
        // distinct record timestamps.
        if (distinctDates.size > 3) {
            binding.btnMore.visibility = View.VISIBLE
            binding.moreIndicator.visibility = View.VISIBLE
        } else {
            binding.btnMore.visibility = View.GONE
            binding.moreIndicator.visibility = View.GONE
        }

        binding.tvCashbook.text = CashbookManager.currentName()

        // With five distinct keys, for example, only the first three are listed and btnMore leads
        // to the monthly report tab.
        val selectDates =
            if (distinctDates.size > 3) distinctDates.toList().subList(0, 3) else distinctDates.toList()

        days = selectDates.map { date ->
            val dayRecords = records.filter { it.ti == date }
            var income = BigDecimal.ZERO
            for (billRecord in dayRecords) {
                if (billRecord.inc) {
                    income = income.add(BigDecimal(billRecord.am))
                }
            }
            var expense = BigDecimal.ZERO
            for (billRecord in dayRecords) {
                if (billRecord.exp) {
                    expense = expense.add(BigDecimal(billRecord.am))
                }
            }
            // The day is the third dash-separated piece of ti, so ti needs at least two dashes.
            // The weekday name has its "星期" prefix shortened to "周".
            Day(
                date.split("-")[2],
                DateUtils.weekdayName(DateUtils.getDateFormat().parse(date)).replace("星期", "周"),
                income.toPlainString(),
                expense.toPlainString(),
                dayRecords
            )
        }.toMutableList()

        // A fresh adapter over days is created and set on the RecyclerView on every refresh.
        adapter = object : BaseQuickAdapter<Day, BaseViewHolder>(R.layout.item_home, days) {
            override fun convert(holder: BaseViewHolder, item: Day) {
                // A day whose income and expense both parse to zero binds nothing.
                if (item.income.toFloat() == 0f && item.expense.toFloat() == 0f) return
                val llIncome = holder.getView<LinearLayout>(R.id.ll_income)
                val llExpense = holder.getView<LinearLayout>(R.id.ll_expense)
                val container = holder.getView<LinearLayout>(R.id.container)

                // Both totals non-zero shows both rows; otherwise only the non-zero side is shown.
                if (item.income.toFloat() != 0f && item.expense.toFloat() != 0f) {
                    llIncome.visibility = View.VISIBLE
                    llExpense.visibility = View.VISIBLE
                } else if (item.income.toFloat() != 0f) {
                    llIncome.visibility = View.VISIBLE
                    llExpense.visibility = View.GONE
                } else if (item.expense.toFloat() != 0f) {
                    llExpense.visibility = View.VISIBLE
                    llIncome.visibility = View.GONE
                }

                holder.setText(R.id.day, item.day)
                holder.setText(R.id.week, item.week)
                holder.setText(R.id.tv_income_balance, "¥${item.income}")
                holder.setText(R.id.tv_expense_balance, "¥${item.expense}")

                // Each bind clears the container, then adds one child view per record.
                container.removeAllViews()
                for (billRecord in item.data) {
                    val recordView =
                        layoutInflater.inflate(R.layout.item_more_info_detail_child, null)
                    recordView.findViewById<TextView>(R.id.name).text = billRecord.la
                    val image = recordView.findViewById<ImageView>(R.id.image)
                    val ll = recordView.findViewById<LinearLayout>(R.id.ll_container)
                    val desc = recordView.findViewById<TextView>(R.id.desc)
                    val amount0 = recordView.findViewById<TextView>(R.id.amount0)

                    // With a remark, a description line appears and the amount moves to the
                    // bottom; without one, the amount is centered.
                    if (billRecord.re.isNotEmpty()) {
                        desc.visibility = View.VISIBLE
                        desc.text = "备注：" + billRecord.re
                        amount0.gravity = Gravity.BOTTOM
                    } else {
                        desc.visibility = View.GONE
                        amount0.gravity = Gravity.CENTER
                    }
                    // The sign depends on exp alone, so any record that is not an expense gets
                    // "+".
                    amount0.text = if (billRecord.exp) "- ¥" + billRecord.am else "+ ¥" + billRecord.am

                    // Income rows get the red amount and its icon and background; expense rows get
                    // green.
                    if (billRecord.inc) {
                        ll.setBackgroundResource(R.drawable.shape_255)
                        image.setImageResource(R.mipmap.icon_sr_rl)
                        amount0.setTextColor(Color.parseColor("#DD001B"))
                    } else if (billRecord.exp) {
                        ll.setBackgroundResource(R.drawable.shape_125)
                        amount0.setTextColor(Color.parseColor("#48b379"))
                        image.setImageResource(R.mipmap.icon_zc_rl)
                    }

                    // Tapping opens the edit screen with the record passed as the "data" extra.
                    recordView.setOnClickListener {
                        activity?.let { act ->
                            act.startActivity(
                                IntentUtils.withExtras(
                                    Intent(act, ModifyRecordActivity::class.java),
                                    "data" to billRecord
                                )
                            )
                        }
                    }

                    // Deletion runs only after confirmation. On success, MainActivity reloads the
                    // fragments instead of this fragment refreshing itself.
                    recordView.setOnLongClickListener {
                        XPopup.Builder(context)
                            .asConfirm("提示", "确认要删除该条账单吗？") {
                                if (RecordRepository.delete(billRecord)) {
                                    ToastUtils.show("删除成功")
                                    (activity as? MainActivity)?.reloadFragments()
                                } else {
                                    ToastUtils.show("删除失败")
                                }
                            }
                            .show()
                        // The long press is consumed, so no click follows it.
                        true
                    }
                    container.addView(recordView)
                }
            }
        }
        // A new empty view is built on each refresh, which also re-evaluates btnAdd's visibility.
        adapter?.setEmptyView(createEmptyView())
        binding.recyclerView.adapter = adapter
    }

    /**
     * Reloading in onStart picks up records added or edited in other activities once this screen
     * is shown again.
     */
    override fun onStart() {
        super.onStart()
        refreshData()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取状态栏高度并设置顶部内边距
        val statusBarHeight = ImmersionBar.getStatusBarHeight(requireActivity())
        view.findViewById<RelativeLayout>(R.id.rl_container)
            .setPadding(0, statusBarHeight, 0, 0)
    }
}
