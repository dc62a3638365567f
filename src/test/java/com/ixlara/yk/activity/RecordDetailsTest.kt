/*
 * Robolectric tests of editing and deleting one record in ModifyRecordActivity, with the label
 * picked through SelectCategoryActivity, and of MainStaticsActivity's month list. Records go
 * straight into RecordRepository through stored, so each test checks what the activities read and
 * write there.
 */
package com.ixlara.yk.activity

import android.content.Intent
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.ixlara.yk.R
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.clickInDialog
import com.ixlara.yk.clickText
import com.ixlara.yk.idle
import com.ixlara.yk.label.LabelStore
import com.ixlara.yk.record.RecordRepository
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordDetailsTest {
    /**
     * inc and exp are always opposite, and the record is saved before it is returned.
     */
    private fun stored(ti: String, la: String, am: String, inc: Boolean = false) =
        BillRecord(ti, la, am, "", inc, !inc).also { RecordRepository.save(it) }

    /**
     * A March expense of 12 under 餐饮, handed over as the "data" extra.
     */
    private fun modify() = Robolectric.buildActivity(
        ModifyRecordActivity::class.java, Intent().putExtra("data", stored("2024-03-05", "餐饮", "12"))
    ).setup()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun editSavesTheNewAmountAndTheCategoryPicked() {
        val form = modify()
        val a = form.get()
        a.binding.categoryText.performClick()
        // Builds the picker from the intent that the category click started.
        val pick = Robolectric.buildActivity(SelectCategoryActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val list = pick.binding.root as ListView
        idle()
        assertEquals("餐饮", list.getItemAtPosition(list.checkedItemPosition))
        // The position of 交通 in the expense labels, which are the defaults unless labels were
        // stored.
        shadowOf(list).performItemClick(LabelStore.labels(1).indexOf("交通"))
        assertTrue(pick.isFinishing)
        // Brings the form back to the front after the picker finishes; the test expects the picked
        // label to be shown then.
        form.pause().stop().restart().start().resume()
        assertEquals("交通", a.binding.categoryText.text.toString())
        a.binding.amountInput.setText("30.50")
        clickText(a.binding.root, "保存")
        assertEquals("保存成功", toast())
        assertTrue(a.isFinishing)
        // single holds because the edit replaced the stored record with the same id instead of
        // adding one.
        val saved = RecordRepository.getAll().single()
        assertEquals("交通 30.50", "${saved.la} ${saved.am}")
    }

    @Test
    fun deleteRemovesTheRecordOnlyAfterConfirm() {
        val a = modify().get()
        clickText(a.binding.root, "删除")
        // Cancel leaves the one record in place.
        clickInDialog("取消")
        assertEquals(1, RecordRepository.getAll().size)
        clickText(a.binding.root, "删除")
        clickInDialog("确定")
        assertEquals("删除成功", toast())
        assertTrue(RecordRepository.getAll().isEmpty())
        assertTrue(a.isFinishing)
    }

    @Test
    fun invalidAmountIsRefused() {
        val a = modify().get()
        a.binding.amountInput.setText("0.00")
        clickText(a.binding.root, "保存")
        assertEquals("请输入一个有效金额", toast())
        assertFalse(a.isFinishing)
        // The refused edit leaves the stored amount unchanged.
        assertEquals("12", RecordRepository.getAll().single().am)
    }

    @Test
    fun monthDetailsListTheExpenseByDayWithItsTotal() {
        // The March expenses 12 + 3.5 + 20 make 35.5; the income on the 6th and the April record
        // stay out.
        stored("2024-03-05", "餐饮", "12")
        stored("2024-03-05", "交通", "3.5")
        stored("2024-03-07", "购物", "20")
        stored("2024-03-06", "工资", "1000", inc = true)
        stored("2024-04-01", "餐饮", "9")
        val intent = Intent().putExtra("date", "2024-03").putExtra("staticsIndex", 1).putExtra("title", "2024年03月")
        val b = Robolectric.buildActivity(MainStaticsActivity::class.java, intent).setup().get().binding
        b.recyclerView.adapter!!.notifyDataSetChanged() // rebinding must not repeat a day's rows
        // Measuring and laying out at 480 by 800 makes the RecyclerView create its rows.
        b.recyclerView.measure(0, 0); b.recyclerView.layout(0, 0, 480, 800)
        idle()
        assertEquals("2024年 03月 支出 ¥35.5", listOf(b.yearText, b.monthText, b.typeText, b.totalAmount).joinToString(" ") { it.text })
        val days = (0 until b.recyclerView.childCount).map { b.recyclerView.getChildAt(it) }
        // Days run newest first: 7 March 2024, a Thursday, with one row, then the 5th, a Tuesday,
        // with two.
        assertEquals(listOf("07 周四 1", "05 周二 2"), days.map {
            "${it.findViewById<TextView>(R.id.day).text} ${it.findViewById<TextView>(R.id.week).text} " +
                it.findViewById<LinearLayout>(R.id.container).childCount
        })
    }
}
