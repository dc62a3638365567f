/*
 * Lists the labels of one type in a BaseQuickAdapter and lets the user add or remove them through
 * LabelStore. The type field, switched by the two tabs, decides which list every action reads and
 * writes. After each change, showLabels re-highlights the chosen tab and replaces the adapter's
 * list with a fresh read.
 */
package com.ixlara.yk.label

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.ixlara.yk.R
import com.ixlara.yk.activity.BaseActivity
import com.ixlara.yk.databinding.ActivityLabelManagerBinding

/** The expense (type 1) or income (type 2) labels: add from the text field, remove after a confirm. */
class LabelManagerActivity : BaseActivity<ActivityLabelManagerBinding>(ActivityLabelManagerBinding::inflate) {
    /**
     * 1 means expense and 2 means income; the screen starts on expense.
     */
    private var type = 1
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_label) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.name, item)
            holder.getView<TextView>(R.id.delete).setOnClickListener {
                XPopup.Builder(this@LabelManagerActivity).asConfirm("提示", "确认要删除标签“$item”吗？") {
                    // The confirm lambda reads type when it runs. A false remove, for example when
                    // the label is already gone, leaves the list as drawn.
                    if (LabelStore.remove(type, item)) showLabels()
                }.show()
            }
        }
    }

    override fun init() {
        binding.titleLayout.title = "标签管理"
        binding.recyclerView.adapter = adapter
        binding.tvExpense.setOnClickListener { type = 1; showLabels() }
        binding.tvIncome.setOnClickListener { type = 2; showLabels() }
        binding.btnAdd.setOnClickListener {
            // Trimmed, so " 餐饮 " matches the stored "餐饮" and is refused as already present.
            val name = binding.etName.text.toString().trim()
            when {
                name.isEmpty() -> ToastUtils.show("标签名称不能为空")
                !LabelStore.add(type, name) -> ToastUtils.show("该标签已存在")
                else -> {
                    // Cleared only on success; a refused name stays in the field for editing.
                    binding.etName.setText("")
                    showLabels()
                }
            }
        }
        showLabels()
    }

    private fun showLabels() {
        binding.tvExpense.setBackgroundColor(if (type == 1) Color.parseColor("#FFD54F") else Color.TRANSPARENT)
        binding.tvIncome.setBackgroundColor(if (type == 2) Color.parseColor("#FFD54F") else Color.TRANSPARENT)
        adapter.setList(LabelStore.labels(type))
    }
}
