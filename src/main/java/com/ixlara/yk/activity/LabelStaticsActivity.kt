/*
 * Lists the records from RecordRepository that carry one label within one date, both taken from
 * intent extras along with a preformatted total and a staticsIndex flag. init fills the header
 * from the extras, then filters all records twice (first by ti prefix, then by exact la match). It
 * hands the result to an anonymous BaseQuickAdapter whose convert styles each row from the same
 * flag.
 */
package com.ixlara.yk.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlara.yk.R
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.DensityUtils
import com.ixlara.yk.databinding.ActivityStaticsBinding
import com.ixlara.yk.record.RecordRepository

class LabelStaticsActivity :
    BaseActivity<ActivityStaticsBinding>(ActivityStaticsBinding::inflate) {
    @SuppressLint("SetTextI18n")
    override fun init() {
        val label = intent.getStringExtra("label")
        val date = intent.getStringExtra("date")
        // A missing extra defaults to 1, which selects the 支出 labels, icon and "- " prefix; any
        // other value selects the 收入 ones.
        val staticsIndex = intent.getIntExtra("staticsIndex", 1)
        binding.tvTotal.text = "¥${intent.getStringExtra("total")}"
        binding.tvLabel.text = label
        binding.tvType.text = if (staticsIndex == 1) "支出" else "收入"
        // Turns the date into a heading, for example "2023-04" becomes "2023年04月"; a missing extra
        // yields "null月".
        binding.tvDate.text = "${date.toString().replace("-", "年")}月"
        binding.titleBar.setTitle(if (staticsIndex == 1) "支出详情" else "收入详情")
        binding.recyclerView.setPadding(0, DensityUtils.dpToPx(this@LabelStaticsActivity, 10.0f), 0, 0)
        // The prefix test uses "$date", so a null date matches only ti values starting with
        // "null".
        val dataList = RecordRepository.getAll()
            .filter { it.ti.startsWith("$date") }
        // Exact string comparison, so a null label keeps only records whose la is also null.
        val billRecords = dataList.filter { it.la == label }
        val adapter: BaseQuickAdapter<BillRecord, BaseViewHolder> =
            object : BaseQuickAdapter<BillRecord, BaseViewHolder>(
                R.layout.item_more_info_detail_child, billRecords.toMutableList()
            ) {
                override fun convert(helper: BaseViewHolder, billRecord: BillRecord) {
                    val image = helper.getView<ImageView>(R.id.image)
                    val amount = helper.getView<TextView>(R.id.amount0)
                    val desc = helper.getView<TextView>(R.id.desc)
                    // Branches on staticsIndex captured from init, so every row in one screen gets
                    // the same icon and colour.
                    if (staticsIndex == 1) {
                        image.setImageResource(R.mipmap.icon_zc_rl)
                        amount.setTextColor(Color.parseColor("#48b379"))
                    } else {
                        image.setImageResource(R.mipmap.icon_sr_rl)
                        amount.setTextColor(Color.parseColor("#DD001B"))
                    }
                    // With a note present, the amount drops to the bottom to leave room for the
                    // desc line; without one, desc is removed and the amount is centred.
                    if (billRecord.re.isNotEmpty()) {
                        desc.visibility = View.VISIBLE
                        desc.text = "备注：" + billRecord.re
                        amount.gravity = Gravity.BOTTOM
                    } else {
                        desc.visibility = View.GONE
                        amount.gravity = Gravity.CENTER
                    }
                    helper.setVisible(R.id.tv_date, true)
                    // Drops the first five characters of ti and rewrites each "-" as 月 before
                    // appending 日; ti must be at least five characters long or substring throws.
                    val monthDay = billRecord.ti.substring(5, billRecord.ti.length)
                    helper.setText(R.id.tv_date, "${monthDay.replace("-", "月")}日")
                    helper.setText(R.id.name, billRecord.la)
                    helper.setText(
                        R.id.amount0,
                        (if (staticsIndex == 1) "- " else "+ ") + "¥${billRecord.am}"
                    )
                }
            }
        binding.recyclerView.adapter = adapter
    }

}
