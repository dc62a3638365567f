/*
 * Builds and stores one BillRecord from the form. The type radio group picks which LabelStore list
 * fills the label radios, and each type switch rebuilds them with the first label checked. The
 * date starts today and changes through a DatePickerDialog. save validates the input, writes
 * through RecordRepository, counts the save and closes.
 */
package com.ixlara.yk.record

import android.app.DatePickerDialog
import android.view.View
import android.widget.RadioButton
import com.hjq.toast.ToastUtils
import com.ixlara.yk.R
import com.ixlara.yk.activity.BaseActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.components.isValidAmount
import com.ixlara.yk.databinding.ActivityBookkeepingBinding
import com.ixlara.yk.label.LabelStore
import com.tencent.mmkv.MMKV
import java.util.Calendar

/** Adds one record: expense or income, a label of that type, amount, remark and date. */
class BookkeepingActivity : BaseActivity<ActivityBookkeepingBinding>(ActivityBookkeepingBinding::inflate) {
    private val date = Calendar.getInstance()

    private fun isIncome() = binding.typeGroup.checkedRadioButtonId == R.id.rb_income

    private fun showLabels() {
        binding.labelGroup.removeAllViews()
        for (label in LabelStore.labels(if (isIncome()) 2 else 1)) {
            // RadioGroup.check works by id, so each new button gets a generated one.
            binding.labelGroup.addView(RadioButton(this).apply { id = View.generateViewId(); text = label })
        }
        // Null when the type has no labels; nothing is checked then.
        binding.labelGroup.getChildAt(0)?.let { binding.labelGroup.check(it.id) }
    }

    private fun showDate() {
        binding.dateText.text = DateUtils.getDateFormat().format(date.time)
    }

    override fun init() {
        showLabels()
        showDate()
        binding.typeGroup.setOnCheckedChangeListener { _, _ -> showLabels() }
        binding.dateText.setOnClickListener {
            // DatePickerDialog months are 0-based like Calendar's, so they pass through unchanged.
            DatePickerDialog(this, { _, y, m, d -> date.set(y, m, d); showDate() },
                date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]).show()
        }
        binding.saveButton.setOnClickListener { save() }
    }

    private fun save() {
        val amount = binding.amountInput.text
        if (!isValidAmount(amount)) {
            ToastUtils.show("请输入一个有效金额")
            return
        }
        // With no checked button the id is −1, findViewById returns null, and the label is stored
        // as "".
        val label = binding.labelGroup.findViewById<RadioButton>(binding.labelGroup.checkedRadioButtonId)?.text ?: ""
        val remark = binding.remarkInput.text.toString().takeIf { it.isNotBlank() } ?: ""
        val income = isIncome()
        // ti is the shown date text, and inc and exp are always opposite. The amount is
        // normalized: "1e2" is stored as "100", while "12.50" keeps its scale.
        val record = BillRecord(binding.dateText.text.toString(), label.toString(),
            amount.toString().toBigDecimal().toPlainString(), remark, income, !income)
        if (!RecordRepository.save(record)) {
            ToastUtils.show("保存失败")
            return
        }
        val kv = MMKV.defaultMMKV()
        // Counts successful saves in MMKV, starting from 0 when unset.
        kv.encode("times", kv.decodeInt("times", 0) + 1)
        ToastUtils.show("保存成功")
        finish()
    }
}
