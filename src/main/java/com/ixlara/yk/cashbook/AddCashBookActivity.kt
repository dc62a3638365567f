/*
 * Edits or creates a cash book through one name field and an icon grid. The local index is shared
 * by the grid and the save button: a tap moves it and redraws every row, and save stores it with
 * the trimmed name. Editing keeps the book's ID so CashbookManager.save replaces it, while a new
 * book gets a random UUID.
 */
package com.ixlara.yk.cashbook

import android.annotation.SuppressLint
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.ixlara.yk.R
import com.ixlara.yk.activity.BaseActivity
import com.ixlara.yk.bean.CashBook
import com.ixlara.yk.databinding.ActivityAddCashBookBinding
import java.util.UUID

/** Adds a cash book, or edits the one sent as "data". */
class AddCashBookActivity : BaseActivity<ActivityAddCashBookBinding>(ActivityAddCashBookBinding::inflate) {
    override fun init() {
        // A missing or non-CashBook extra means add mode, which starts on icon 0.
        val book = intent.getSerializableExtra("data") as? CashBook
        var index = book?.index ?: 0
        binding.titleLayout.title = if (book == null) "添加账本" else "编辑账本"
        binding.etName.setText(book?.name)
        binding.recyclerView.adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.item_cash_book_icon, CashBookTheme.icons().toMutableList()
        ) {
            @SuppressLint("NotifyDataSetChanged")
            override fun convert(holder: BaseViewHolder, item: Int) {
                val position = holder.bindingAdapterPosition
                holder.setImageResource(R.id.image, item)
                // The chosen icon is framed in dark grey
                holder.setBackgroundColor(R.id.image, if (position == index) Color.DKGRAY else Color.TRANSPARENT)
                holder.itemView.setOnClickListener {
                    index = position
                    // A full refresh repaints both the old and the new choice.
                    notifyDataSetChanged()
                }
            }
        }
        // If the title bar or its right view is null, no save handler is set.
        binding.titleLayout.titleBar?.rightView?.setOnClickListener {
            val name = binding.etName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.show("账本名称不能为空")
            } else {
                CashbookManager.save(CashBook(book?.ID ?: UUID.randomUUID().toString(), name, index))
                ToastUtils.show("保存成功")
                finish()
            }
        }
    }
}
