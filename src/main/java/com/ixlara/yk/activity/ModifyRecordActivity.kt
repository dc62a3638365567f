/*
 * Edits or deletes one `BillRecord` passed as the serializable `data` extra. `init` fills the form
 * from the record, writes its `la` to the MMKV key `tmpCategory`, and wires the category, date,
 * save, delete and title-bar controls. `onStart` calls `restoreCategory`, which copies whatever
 * `tmpCategory` then holds into the record and the category text. This lets a value written there
 * while `SelectCategoryActivity` was on top reach this screen. Changes to the date, category,
 * amount and remark reach the repository only through `save`, and deleting goes through a confirm
 * dialog. Both paths finish the activity.
 */
package com.ixlara.yk.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.widget.DatePicker
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.components.IntentUtils
import com.ixlara.yk.components.isValidAmount
import com.ixlara.yk.databinding.ActivityModifyRecordBinding
import com.ixlara.yk.record.RecordRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ModifyRecordActivity : BaseActivity<ActivityModifyRecordBinding>(ActivityModifyRecordBinding::inflate), DatePickerDialog.OnDateSetListener {
    /**
     * This stays null when the extra is missing or is not a `BillRecord`. `init` then returns
     * early with no listeners, and `restoreCategory` does nothing.
     */
    private var record: BillRecord? = null
    // 0 未知 1支出 2收入
    private var recordType = 0
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private fun showDatePicker() {
        // The picker opens on today's date, not on the record's current `ti`.
        val c = Calendar.getInstance()
        DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun init() {
        record = intent.getSerializableExtra("data") as? BillRecord
        if (record == null) return

        // Seeding `tmpCategory` with this record's `la` stops `restoreCategory` from applying a
        // value left over from an earlier edit.
        MMKV.defaultMMKV().encode("tmpCategory", record!!.la)

        if (record!!.inc) {
            binding.titleView.titleBar?.setTitle("编辑收入")
            recordType = 2
        }
        // If both flags were set, expense wins because it is checked second. If neither is set,
        // `recordType` stays 0 and the category click does nothing.
        if (record!!.exp) {
            binding.titleView.titleBar?.setTitle("编辑支出")
            recordType = 1
        }

        binding.categoryText.setText(record!!.la)
        binding.amountInput.setText(record!!.am)
        // This moves the cursor to the end of the pre-filled amount.
        try { binding.amountInput.setSelection(record!!.am.length) } catch (_: Exception) {}
        try { binding.remarkInput.setText(record!!.re) } catch (_: Exception) {}
        binding.dateText.setText("${record!!.ti} ${DateUtils.weekdayName(dateFormat.parse(record!!.ti))}")

        binding.categoryText.setOnClickListener {
            if (recordType == 0) return@setOnClickListener
            startActivity(IntentUtils.withExtras(Intent(this, SelectCategoryActivity::class.java), "type" to recordType, "category" to record!!.la))
        }

        binding.dateText.setOnClickListener {
            showDatePicker()
        }

        binding.saveButton.setOnClickListener {
            val amount0 = binding.amountInput.text
            if (!isValidAmount(amount0)) {
                ToastUtils.show("请输入一个有效金额")
                return@setOnClickListener
            }
            // `isValidAmount` has already passed, so the `!!` relies on it accepting only strings
            // `toBigDecimalOrNull` can parse. `toPlainString` avoids exponent form, turning `1E+2`
            // into `100`.
            record!!.am = amount0.toString().toBigDecimalOrNull()!!.toPlainString()
            val remark = binding.remarkInput.text
            // A null or blank remark is stored as an empty string, which is what
            // `MainStaticsActivity` checks before showing a remark.
            record!!.re = if (remark != null && remark.isNotBlank()) remark.toString() else ""
            val result = RecordRepository.save(record!!)
            if (result) ToastUtils.show("保存成功") else ToastUtils.show("保存失败")
            // The screen closes whether the save succeeded or not. Only the toast differs.
            finish()
        }

        binding.deleteButton.setOnClickListener {
            XPopup.Builder(this).asConfirm("提示", "确认要删除该条账单记录吗") {
                val result = RecordRepository.delete(record!!)
                if (result) ToastUtils.show("删除成功") else ToastUtils.show("删除失败")
                finish()
            }.show()
        }

        binding.titleView.titleBar?.rightView?.setOnClickListener {
            // The title bar's right view reuses the save button's validation and save path.
            binding.saveButton.callOnClick()
        }
    }

    private fun restoreCategory() {
        if (record == null) return
        val category = MMKV.defaultMMKV().decodeString("tmpCategory")
        if (category == null) return
        record!!.la = category
        binding.categoryText.setText(category)
    }

    override fun onDateSet(datePicker: DatePicker?, y: Int, m: Int, d: Int) {
        val dateLabel = "${y}年${m+1}月${d}日"
        // `DatePicker` months are zero-based, so `m` is shifted by one and both parts are
        // zero-padded: `m`=0 and `d`=5 become `01` and `05`, matching the `yyyy-MM-dd` form `ti`
        // is parsed with elsewhere.
        val mm = "${m+1}".let { if (it.length == 1) "0$it" else it }
        val dd = "${d}".let { if (it.length == 1) "0$it" else it }
        val value = "${y}-${mm}-${dd}"
        // This only updates the in-memory record. It is persisted when the user saves.
        record?.ti = value
        binding.dateText.setText("$dateLabel ${DateUtils.weekdayName(dateFormat.parse(value))}")
    }

    override fun onStart() {
        super.onStart()
        restoreCategory()
    }
}
