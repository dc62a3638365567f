/*
 * Checks the monthly and annual report pages, each hosted alone in a bare FragmentActivity,
 * together with the detail activities they open. seedMonth fills the current month with two
 * expense and two income labels plus one expense in May 2019, and rows turns each laid-out row
 * into its name, percent and amount joined by spaces so whole rows can be compared. The monthly
 * page is switched between 收入 and 支出 and moved to another month through its picker dialog; the
 * annual page is checked for its year totals, a reload after a new record, and the statistics
 * screens its totals open.
 */
package com.ixlara.yk.fragment

import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixlara.yk.R
import com.ixlara.yk.activity.LabelStaticsActivity
import com.ixlara.yk.activity.MainStaticsActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.clickInDialog
import com.ixlara.yk.clickText
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.idle
import com.ixlara.yk.latestDialogView
import com.ixlara.yk.record.RecordRepository
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    /**
     * Current month as DateUtils formats it, used below as a date prefix such as "$month-02".
     */
    private val month = DateUtils.formatMonth(System.currentTimeMillis())

    /**
     * The last two flags are always passed as inc and !inc, so they never agree.
     */
    private fun stored(ti: String, la: String, am: String, inc: Boolean = false) =
        RecordRepository.save(BillRecord(ti, la, am, "", inc, !inc))

    private fun seedMonth() {
        stored("$month-02", "交通", "25")
        stored("$month-03", "餐饮", "30")
        stored("$month-05", "餐饮", "20")
        stored("$month-04", "工资", "1000", inc = true)
        stored("$month-06", "奖金", "200", inc = true)
        // Outside the current month, so it may only appear once the picker selects May 2019.
        stored("2019-05-06", "购物", "8")
    }

    private fun <F : Fragment> host(page: F): F = page.also {
        // commitNow attaches the page before host returns, so its binding can be read at once.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        idle()
    }

    /**
     * Reads only children the list has laid out; a row lacking one of the three text views gives
     * null from findViewById and this throws.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { i ->
        listOf(R.id.name, R.id.percent, R.id.amount).joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it).text }
    }

    @Test
    fun monthlyReportListsEachLabelsShareLargestFirstByTypeAndMonth() {
        seedMonth()
        val b = host(MonthlyReportFragment()).binding
        // Expenses per label: 餐饮 30 + 20 = 50 and 交通 25, of 75 in all, so 50/75 = 66.67% and 25/75
        // = 33.33%, largest first; the 2019 record is left out.
        assertEquals(listOf("餐饮 66.67% ¥ 50", "交通 33.33% ¥ 25"), rows(b.recyclerView))
        clickText(b.root, "收入")
        // Incomes 1000 and 200 of 1200 give 83.33% and 16.67%.
        assertEquals(listOf("工资 83.33% ¥ 1000", "奖金 16.67% ¥ 200"), rows(b.recyclerView))
        // Back to expenses so the month chosen next is shown for that type.
        clickText(b.root, "支出")
        b.tvDate.performClick()
        // Picker values are set directly and 确定 applies them; only 购物 falls in May 2019, hence
        // 100%.
        latestDialogView().findViewById<NumberPicker>(R.id.year).value = 2019
        latestDialogView().findViewById<NumberPicker>(R.id.month).value = 5
        clickInDialog("确定")
        assertEquals("2019年05月", b.tvDate.text.toString())
        assertEquals(listOf("购物 100.00% ¥ 8"), rows(b.recyclerView))
        // The page's view is made again (as on a back stack) while the fragment stays.
        val page = host(MonthlyReportFragment())
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        idle()
        // The rebuilt view shows the current month's two expense rows again without any load call
        // from the test.
        assertEquals(2, rows(page.binding.recyclerView).size)
    }

    @Test
    fun tappingARowOpensThatLabelsDetails() {
        seedMonth()
        val page = host(MonthlyReportFragment())
        val b = page.binding
        clickText(b.root, "收入")
        // Under 收入 the first row is 工资, the larger share.
        b.recyclerView.getChildAt(0).performClick()
        val next = shadowOf(page.requireActivity()).nextStartedActivity
        val details = Robolectric.buildActivity(LabelStaticsActivity::class.java, next).setup().get().binding
        idle()
        assertEquals("工资 收入 ¥1000", listOf(details.tvLabel, details.tvType, details.tvTotal).joinToString(" ") { it.text })
        // The details list holds the single 工资 record.
        assertEquals(1, details.recyclerView.childCount)
    }

    @Test
    fun annualReportSumsTheYearAndOpensItsDetails() {
        // Records are dated in this year except the one for last December, which the totals must
        // ignore.
        val year = Calendar.getInstance()[Calendar.YEAR]
        stored("$year-01-02", "餐饮", "30")
        stored("$year-02-03", "交通", "12.5")
        stored("$year-01-05", "工资", "1000", inc = true)
        stored("${year - 1}-12-31", "餐饮", "99")
        val page = host(AnnualReportFragment())
        val b = page.binding
        val shown = { listOf(b.tvYear, b.tvIncome, b.tvExpense, b.tvBalance).joinToString(" ") { it.text } }
        // Income 1000; expense 30 + 12.5 = 42.5; balance 1000 − 42.5 = 957.5.
        assertEquals("${year}年 收入 ¥1000 支出 ¥42.5 结余 ¥957.5", shown())
        stored("$year-03-01", "奖金", "500", inc = true)
        // Called directly so the page reads the store again after the new record.
        page.loadYearData()
        // Adding 500 income gives 1500 and a balance of 1500 − 42.5 = 1457.5.
        assertEquals("${year}年 收入 ¥1500 支出 ¥42.5 结余 ¥1457.5", shown())
        b.tvExpense.performClick()
        val next = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(MainStaticsActivity::class.java.name, next.component?.className)
        val details = Robolectric.buildActivity(MainStaticsActivity::class.java, next).setup().get().binding
        // The statistics screen opened from the expense total shows the year, the 支出 type and the
        // same 42.5.
        assertEquals("${year}年 支出 ¥42.5", listOf(details.monthText, details.typeText, details.totalAmount).joinToString(" ") { it.text })
        b.tvIncome.performClick()
        // The income total sends staticsIndex 2; getIntExtra's default 0 would mean the extra was
        // missing.
        assertEquals(2, shadowOf(page.requireActivity()).nextStartedActivity.getIntExtra("staticsIndex", 0))
    }
}
