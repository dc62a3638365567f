/*
 * Lists the records for one period and one direction (expense or income), grouped by day. `init`
 * reads the intent's `date`, `staticsIndex` and `title`, keeps the `RecordRepository.getAll()`
 * entries whose `ti` starts with `date` and whose `exp` or `inc` flag matches, totals their `am`
 * and builds one `StaticsGroup` per distinct `ti`. The adapter inflates one child row per record
 * inside each day's container, and tapping a row opens `ModifyRecordActivity` with that record.
 * `onStart` calls `init` again, so the list and total are rebuilt from the repository each time
 * the screen becomes visible.
 */
package com.ixlara.yk.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlara.yk.R
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.bean.StaticsGroup
import com.ixlara.yk.cashbook.CashbookManager
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.databinding.ActivityStaticsBinding
import com.ixlara.yk.record.RecordRepository
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

class MainStaticsActivity : BaseActivity<ActivityStaticsBinding>(ActivityStaticsBinding::inflate) {
    /**
     * Set by `init` before the adapter is attached, and read in `convert` to pick the day label
     * format.
     */
    private var yearMode = false
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun init() {
        val date = intent.getStringExtra("date")
        // Defaults to 1 (expense), so any other value, including a missing extra, is treated as
        // income.
        val staticsIndex = intent.getIntExtra("staticsIndex",1)
        binding.typeText.text = if (staticsIndex==1) "支出" else "收入"
        binding.titleBar.setTitle("${intent.getStringExtra("title")} (${CashbookManager.currentName()})")
        // 日期只有年份时按整年统计
        yearMode = (date.toString().length==4)
        if (yearMode) {
            binding.yearText.visibility = View.GONE
            binding.monthText.text = intent.getStringExtra("title")
        } else {
            // Month mode expects a `yyyy-MM` value, which is split into the year and month labels.
            binding.yearText.text = "${date.toString().split("-")[0]}年"
            binding.monthText.text = "${date.toString().split("-")[1]}月"
        }

        val records = ArrayList<BillRecord>()
        // Prefix matching lets one filter serve both modes: a four-character year matches every
        // `ti` in that year, and a `yyyy-MM` value matches only that month.
        RecordRepository.getAll().filter { it.ti.startsWith(date.toString()) }.filter {
            if (staticsIndex == 1) it.exp else it.inc
        }.also {
          records.addAll(it)
        }
        // Adding `BigDecimal`s built from the `am` strings keeps decimal amounts exact, where
        // summing `Double` values could drift. A non-numeric `am` would throw here.
        var total = BigDecimal.ZERO
        records.forEach {
            total = total.add(BigDecimal(it.am))
        }
        binding.totalAmount.text = "¥${total.toPlainString()}"

        // `distinct` keeps first-seen order, so days appear in the order `getAll` returns them.
        // Each group then re-scans all records for its day.
        val data = records.map { it.ti }.distinct().map { day ->
            StaticsGroup(day,  records.filter { it.ti == day })
        }.toMutableList()
        binding.recyclerView.adapter = object : BaseQuickAdapter<StaticsGroup, BaseViewHolder>(R.layout.item_statics_detail, data) {
            override fun convert(baseViewHolder: BaseViewHolder, group: StaticsGroup) {
                // In year mode the header shows only the year title, so each row carries `MM月dd`.
                // Otherwise only `dd` is shown. Both assume `ti` is `yyyy-MM-dd`.
                if (yearMode) baseViewHolder.setText(R.id.day, group.date.split("-")[1] + "月" + group.date.split("-")[2]) else baseViewHolder.setText(
                    R.id.day,
                    group.date.split("-")[2]
                )
                // `ti` is parsed with the `yyyy-MM-dd` format, and the weekday name is shortened
                // from the 星期 form to the 周 form.
                val week = DateUtils.weekdayName(dateFormat.parse(group.date)).replace("星期", "周")
                baseViewHolder.setText(R.id.week, week)
                val container = baseViewHolder.getView<LinearLayout>(R.id.container)
                // A recycled holder's old children are removed before this day's are added.
                container.removeAllViews()
                group.data.forEach {
                    val childView = layoutInflater.inflate(R.layout.item_statics_detail_child, null)
                    val image = childView.findViewById<ImageView>(R.id.image)
                    childView.findViewById<TextView>(R.id.name).text = it.la
                    // The sign follows the screen's `staticsIndex`, while the icon and colour
                    // below follow the record's own `inc`/`exp` flags.
                    val prefix = (if (staticsIndex == 1) "- " else "+ ") + "¥"
                    childView.findViewById<TextView>(R.id.amount0).text =
                        "${prefix}${it.am}"
                    // Child views are freshly inflated for each bind, so a record without a remark
                    // cannot show a previous record's text.
                    if (it.re != "") childView.findViewById<TextView>(R.id.desc).text =
                        "(备注：${it.re})"
                    if (it.inc) {
                        image.setImageResource(R.mipmap.icon_sr_rl)
                        childView.findViewById<TextView>(R.id.amount0)
                            .setTextColor(Color.parseColor("#DD001B"))
                    } else if (it.exp) {
                        image.setImageResource(R.mipmap.icon_zc_rl)
                        childView.findViewById<TextView>(R.id.amount0)
                            .setTextColor(Color.parseColor("#48b379"))
                    }
                    // `it` here is the record from the `forEach`, captured per row. The click's
                    // view argument is ignored.
                    childView.setOnClickListener { _ ->
                        startActivity(
                            IntentUtils.withExtras(
                                Intent(this@MainStaticsActivity, ModifyRecordActivity::class.java),
                                "data" to it
                            )
                        )
                    }
                    container.addView(childView)
                }
            }
        }

        // The empty view is shown when no day groups were built.
        if (data.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Re-running `init` here makes edits and deletions made in `ModifyRecordActivity` show up on
     * return, because a new adapter is built from fresh repository data.
     */
    override fun onStart() {
        super.onStart()
        init()
    }
}
