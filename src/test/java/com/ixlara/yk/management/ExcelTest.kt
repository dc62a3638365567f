/*
 * Checks that ExcelActivity writes every stored record to a spreadsheet, read back here with JXL
 * from the path the activity shows, and that nothing is written when there are no records. The
 * last test covers BudgetDataStore, whose entries come back in the order saved until clear empties
 * it.
 */
package com.ixlara.yk.management

import com.ixlara.yk.activity.ExcelActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.record.RecordRepository
import jxl.Workbook
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExcelTest {
    private fun export() = Robolectric.buildActivity(ExcelActivity::class.java).setup().get()

    @Test
    fun exportsHeaderAndEveryRecord() {
        RecordRepository.save(BillRecord("2024-05-01", "餐饮", "25", "午饭", false, true))
        RecordRepository.save(BillRecord("2024-05-02", "工资", "5000", "五月", true, false))
        // The path text names the written file when records exist.
        val sheet = Workbook.getWorkbook(File(export().binding.path.text.toString())).getSheet(0)
        // One header row plus the two records.
        assertEquals(3, sheet.rows)
        assertEquals(listOf("日期", "类型", "标签", "金额", "备注"), sheet.getRow(0).map { it.contents })
        // The later date comes first, and the income flag is written as 收入.
        assertEquals(listOf("2024-05-02", "收入", "工资", "5000", "五月"), sheet.getRow(1).map { it.contents })
        assertEquals(listOf("2024-05-01", "支出", "餐饮", "25", "午饭"), sheet.getRow(2).map { it.contents })
    }

    @Test
    fun noRecordsWritesNoFile() {
        val a = export()
        assertEquals("暂无账单可导出", a.binding.path.text.toString())
        // listFiles gives null for a missing folder; isNullOrEmpty accepts that as well as an
        // empty one.
        assertTrue(a.getExternalFilesDir(null)!!.listFiles().isNullOrEmpty())
    }

    @Test
    fun budgetEntriesComeBackInOrderUntilCleared() {
        BudgetDataStore.saveData("一月 3000")
        BudgetDataStore.saveData("二月 2500")
        assertEquals(listOf("一月 3000", "二月 2500"), BudgetDataStore.getEntries())
        BudgetDataStore.clear()
        assertTrue(BudgetDataStore.getEntries().isEmpty())
    }
}
