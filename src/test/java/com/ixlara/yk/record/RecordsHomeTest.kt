/*
 * Covers entering records in BookkeepingActivity, the month totals and rows on HomeFragment,
 * deleting a row by long press, rebinding a row holder, and SearchActivity. form builds a new
 * entry form, switching it to 收入 if asked; save types amount and remark, taps 保存 and returns the
 * same activity so isFinishing can be checked. home starts MainActivity with privacyKey set and
 * returns its one HomeFragment, and row climbs from a matching text view to its ll_container
 * ancestor, which the tests click and long-press. Records go to RecordRepository, which some tests
 * also fill directly.
 */
package com.ixlara.yk.record

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.NumberPicker
import com.ixlara.yk.R
import com.ixlara.yk.activity.MainActivity
import com.ixlara.yk.activity.ModifyRecordActivity
import com.ixlara.yk.activity.SearchActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.clickInDialog
import com.ixlara.yk.clickText
import com.ixlara.yk.findText
import com.ixlara.yk.fragment.HomeFragment
import com.ixlara.yk.idle
import com.ixlara.yk.latestDialogView
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordsHomeTest {
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun form(income: Boolean = false) = Robolectric.buildActivity(BookkeepingActivity::class.java).setup().get()
        .also { if (income) clickText(it.binding.root, "收入") }

    private fun save(a: BookkeepingActivity, amount: String, remark: String = "") = a.also {
        a.binding.amountInput.setText(amount)
        a.binding.remarkInput.setText(remark)
        clickText(a.binding.root, "保存")
    }

    private fun home(): HomeFragment {
        MMKV.defaultMMKV().encode("privacyKey", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // single() fails if the activity holds no HomeFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun row(list: View, text: String): View =
        generateSequence(findText(list, text)) { it.parent as? View }.first { it.id == R.id.ll_container }

    @Test
    fun addedRecordsShowOnHomeWithTheMonthsTotals() {
        // An expense of 12.50 with remark 午饭; the form finishes on success.
        assertTrue(save(form(), "12.50", "午饭").isFinishing)
        assertEquals("保存成功", toast())
        // 1E2 is accepted as an amount and shown as 100 below.
        save(form(income = true), "1E2")
        // Two saves raise the times counter to 2.
        assertEquals(2, MMKV.defaultMMKV().decodeInt("times", 0))
        val b = home().binding
        assertEquals("收入：¥ 100", b.tvIncome.text.toString())
        assertEquals("¥ 12.50", b.tvExpense.text.toString())
        // Balance 100 − 12.50 = 87.50.
        assertEquals("结余：¥ 87.50", b.tvBalance.text.toString())
        for (shown in listOf("餐饮", "备注：午饭", "- ¥12.50", "工资", "+ ¥100")) assertNotNull(shown, findText(b.recyclerView, shown))
        // Another month from the picker shows none of them.
        b.tvDate.performClick()
        idle()
        // Only the year changes, and no records are dated 2010, so the totals fall to zero.
        latestDialogView().findViewById<NumberPicker>(R.id.year).value = 2010
        clickInDialog("确定")
        assertTrue(b.tvDate.text.startsWith("2010年"))
        assertEquals("收入：¥ 0", b.tvIncome.text.toString())
        assertNull(findText(b.recyclerView, "餐饮"))
    }

    @Test
    fun invalidAmountIsRefused() {
        val a = form()
        // Each value is refused: empty, zero in two forms, a trailing or leading dot, and a bare
        // minus; the amount is the assertion message so a failure names it.
        for (amount in listOf("", "0", "0.00", "1.", ".5", "-")) {
            save(a, amount)
            assertEquals(amount, "请输入一个有效金额", toast())
        }
        assertFalse(a.isFinishing)
        // No refused save reached the store.
        assertTrue(RecordRepository.getAll().isEmpty())
    }

    /** Presses [v] past the long-press timeout, then lifts, as a finger does. */
    private fun longPress(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Advances the main looper two seconds, past the long-press timeout, while the finger is
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The up event keeps the down time t, so the view sees one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun longPressOnAHomeRowDeletesIt() {
        save(form(), "8")
        val page = home()
        val b = page.binding
        longPress(row(b.recyclerView, "餐饮"))
        assertNull(shadowOf(page.requireActivity()).nextStartedActivity) // the press opens no edit screen
        clickInDialog("确定")
        assertEquals("删除成功", toast())
        // The record is gone from the store as well as from the list.
        assertTrue(RecordRepository.getAll().isEmpty())
        idle()
        assertNull(findText(b.recyclerView, "餐饮"))
        assertEquals("¥ 0", b.tvExpense.text.toString())
    }

    @Test
    fun aRowReboundToAnIncomeOnlyDayHidesTheExpenseTotal() {
        val month = DateUtils.formatMonth(System.currentTimeMillis())
        // Day 02 holds an expense and an income, day 01 only an income.
        RecordRepository.save(BillRecord("$month-02", "餐饮", "8", "", false, true))
        RecordRepository.save(BillRecord("$month-02", "工资", "100", "", true, false))
        RecordRepository.save(BillRecord("$month-01", "奖金", "50", "", true, false))
        val list = home().binding.recyclerView
        // Cast so createViewHolder and bindViewHolder accept a plain ViewHolder.
        @Suppress("UNCHECKED_CAST") val a = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = a.createViewHolder(list, a.getItemViewType(0))
        // Position 0 is day 02, with its expense section shown; binding position 1, day 01, to the
        // same holder must hide that section again.
        a.bindViewHolder(holder, 0)
        a.bindViewHolder(holder, 1) // a recycled holder
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ll_expense).visibility)
        // Day 01's only income is 50.
        assertEquals("¥50", holder.itemView.findViewById<TextView>(R.id.tv_income_balance).text.toString())
    }

    @Test
    fun searchFindsByLabelAndByRemark() {
        save(form(), "8", "午饭")
        save(form(income = true), "100", "三月")
        val s = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = s.binding.recyclerView
        // 工资 matches a label.
        s.binding.searchInput.setText("工资")
        idle()
        assertNotNull(findText(list, "工资"))
        assertNull(findText(list, "餐饮"))
        // 午饭 matches only the remark of the 餐饮 record.
        s.binding.searchInput.setText("午饭")
        idle()
        assertNull(findText(list, "工资"))
        row(list, "餐饮").performClick()
        val next = shadowOf(s).nextStartedActivity
        assertEquals(ModifyRecordActivity::class.java.name, next.component?.className)
        // The tapped record travels under the data extra and carries 午饭 in re.
        assertEquals("午饭", (next.getSerializableExtra("data") as BillRecord).re)
    }
}
