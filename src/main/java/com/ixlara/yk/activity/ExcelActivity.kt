/*
 * Writes the records to a new .xls with jxl, using one sheet with a header row and then a text row
 * per record. On success the file's path replaces the status text. With no records a message shows
 * and no file is made, and any exception only raises a toast.
 */
package com.ixlara.yk.activity

import com.hjq.toast.ToastUtils
import com.ixlara.yk.databinding.ActivityExcelBinding
import com.ixlara.yk.record.RecordRepository
import jxl.Workbook
import jxl.write.Label
import java.io.File

/** Exports the current cash book's records to an .xls file as soon as it opens. */
class ExcelActivity : BaseActivity<ActivityExcelBinding>(ActivityExcelBinding::inflate) {
    override fun init() {
        val records = RecordRepository.getAll()
        if (records.isEmpty()) {
            binding.path.text = "暂无账单可导出"
            return
        }
        try {
            val file = File(getExternalFilesDir(null), "bill_${System.currentTimeMillis()}.xls")
            val book = Workbook.createWorkbook(file)
            val sheet = book.createSheet("账单", 0)
            // The header takes row 0, so record n lands in row n+1. Any record without inc is
            // written as expense.
            val rows = listOf(listOf("日期", "类型", "标签", "金额", "备注")) +
                records.map { listOf(it.ti, if (it.inc) "收入" else "支出", it.la, it.am, it.re) }
            rows.forEachIndexed { r, row -> row.forEachIndexed { c, text -> sheet.addCell(Label(c, r, text)) } }
            book.write()
            book.close()
            binding.path.text = file.absolutePath
        } catch (e: Exception) {
            ToastUtils.show("导出失败")
        }
    }
}
