/*
 * Creates a new asset or edits an existing one, depending on whether a PropertyBean arrives under
 * the "data" extra. init builds mProperty from that extra or from defaults. initView fills the
 * fields and wires the save, delete and colour controls. saveProperty and deleteProperty then
 * write through PropertyStore and close the screen. In edit mode mProperty is the same object as
 * originalProperty, so colour taps change it at once, while name and amount are copied in only on
 * save.
 */
package com.ixlara.yk.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.ixlara.yk.R
import com.ixlara.yk.bean.PropertyBean
import com.ixlara.yk.databinding.ActivityAddPropertyBinding
import com.ixlara.yk.management.PropertyStore

class AddPropertyActivity : BaseActivity<ActivityAddPropertyBinding>(ActivityAddPropertyBinding::inflate) {
    private lateinit var mProperty: PropertyBean
    private var originalProperty: PropertyBean? = null

    override fun init() {
        originalProperty = intent.getSerializableExtra("data") as? PropertyBean
        // A new asset starts with amount "0.00", an empty name, the first palette colour, the
        // current time and ID 0, which keeps it below the non-editable range checked in initView.
        mProperty = originalProperty ?: PropertyBean(
            "0.00",
            "",
            PropertyStore.colors[0],
            System.currentTimeMillis(),
            0
        )

        initView()
    }

    private fun initView() {
        binding.titleLayout.title = if (originalProperty == null) "添加资产" else "编辑资产"
        binding.etName.setText(mProperty.name)
        binding.etName.setSelection(mProperty.name.length) // 移动光标到末尾
        binding.etAmount.setText(mProperty.amount)
        binding.etAmount.setSelection(mProperty.amount.length) // 移动光标到末尾

        binding.titleLayout.titleBar?.rightView?.setOnClickListener { saveProperty() }

        // Delete is offered only in edit mode.
        binding.btnDelete.visibility = if (originalProperty == null) View.GONE else View.VISIBLE
        binding.btnDelete.setOnClickListener { showDeleteDialog(this@AddPropertyActivity) }

        // 判断是否属于不可编辑的资产ID
        if (mProperty.ID >= 2022) {
            binding.colorLayout.visibility = View.GONE // 隐藏颜色选择器
            binding.etName.isEnabled = false // 禁用输入框
        } else {
            // 构建颜色选择适配器
            binding.colorRecyclerView.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_cashbook,
                PropertyStore.colors.toMutableList()
            ) {
                @SuppressLint("NotifyDataSetChanged")
                override fun convert(holder: BaseViewHolder, item: String) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so every entry in PropertyStore.colors must be a valid colour string.
                    holder.setBackgroundColor(R.id.fl_container, Color.parseColor(item))
                    val imageView = holder.getView<ImageView>(R.id.imageSelect)
                    if (mProperty.color == item) {
                        imageView.setImageResource(R.mipmap.icon_pre)
                    } else {
                        imageView.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    // Tapping stores the colour and redraws every item, so the tick moves from the
                    // old colour to the new one.
                    holder.itemView.setOnClickListener {
                        mProperty.color = item
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun saveProperty() {
        val name = binding.etName.text
        val amountText = binding.etAmount.text


        //检查输入 资产名称不能为空 ，资产金额需是数字或为空  如果资产金额没填 默认0.0
        if (name.isNullOrBlank()) {
            ToastUtils.show("资产名称不能为空！")
            return
        }
        // A blank amount becomes "0.0". A number such as "12.50" is stored as typed, not
        // normalised. Text that fails to parse, such as "1.2.3", silently becomes "0.0".
        if (amountText.isNullOrBlank()) {

            mProperty.amount = "0.0"


        } else {

            // 尝试将文本转换为BigDecimal
            val amount = amountText.toString().toBigDecimalOrNull()

            // 检查是否转换成功
            if (amount != null) {
                mProperty.amount = amountText.toString()
            } else {
                mProperty.amount = "0.0"
            }
        }





        mProperty.name = name.toString()

        // 检查相同名称的资产是否存在
        if (originalProperty == null && PropertyStore.properties.map { it.name }.contains(mProperty.name)) {
            ToastUtils.show("添加失败,已存在相同名称的资产,换个名称试试!")
            return
        }

        val success = if (originalProperty == null) PropertyStore.addProperty(mProperty) else PropertyStore.updateProperty(mProperty)
        if (success) {
            ToastUtils.show(if (originalProperty == null) "添加成功" else "修改成功")
        } else {
            ToastUtils.show(if (originalProperty == null) "添加失败" else "修改失败")
        }

        // Closes the screen whether the store call succeeded or not; only the blank-name and
        // duplicate-name returns above keep it open.
        finish()
    }

    private fun showDeleteDialog(context: Context) {
        // With one asset left the dialog is never shown, so this screen cannot remove the last
        // asset.
        if (PropertyStore.properties.size == 1) {
            ToastUtils.show("请至少保留一项资产！")
            return
        }
        XPopup.Builder(context).asConfirm("提示", "确认要删除该项资产吗？") {
            deleteProperty()
        }.show()
    }

    private fun deleteProperty() {
        if (PropertyStore.deleteProperty(mProperty)) {
            ToastUtils.show("删除成功")
        } else {
            ToastUtils.show("删除失败")
        }
        // Closes the screen even when the store reports the delete failed.
        finish()
    }
}
