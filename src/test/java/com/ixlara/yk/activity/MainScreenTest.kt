/*
 * Robolectric tests of the main screen: bottom navigation paging, opening and closing the side
 * menu, the drag rules, the privacy and market links, and when the version prompt appears. Each
 * test starts MainActivity through create, start and resume, then runs the main looper so posted
 * work is done before the checks.
 */
package com.ixlara.yk.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ixlara.yk.*
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.record.RecordRepository
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** A touch on the side menu at y=200 passing [xs]: down, moves, up (the screen is 320 wide, the menu 280). */
    private fun touch(menu: View, vararg xs: Float) {
        val t = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 200f, 0))
        }
        idle()
    }

    @Test
    fun bottomNavigationMovesThePagerToEachPage() {
        val b = start().binding
        val ids = listOf(R.id.s1, R.id.s2, R.id.s3, R.id.s4)
        // Visits pages 1 to 3 and then returns to 0, so each click changes the page.
        for ((page, word) in listOf(1 to "年度", 2 to "月度", 3 to "资产", 0 to "明细")) {
            assertNotNull(findText(b.bottomNavigation, word))
            b.bottomNavigation.findViewById<View>(ids[page]).performClick()
            idle()
            assertEquals(page, b.viewPager.currentItem)
        }
    }

    @Test
    fun sideMenuOpensAndClosesAndItsEntriesAreClickableOnlyWhileOpen() {
        val a = start()
        val b = a.binding
        a.toggleDrawer()
        assertTrue(b.slideMenu.isOpened())
        assertTrue(b.labelManager.isClickable && b.checkUpdate.isClickable)
        assertEquals(View.VISIBLE, b.bookList.visibility)
        b.coordinatorMenu.closeMenu()
        assertFalse(b.slideMenu.isOpened())
        assertFalse(b.labelManager.isClickable || b.checkUpdate.isClickable)
        assertEquals(View.INVISIBLE, b.bookList.visibility)
    }

    @Test
    fun dragOpensPastHalfOnTheFirstTabOnlyAndATapOnTheContentCloses() {
        val b = start().binding
        b.bottomNavigation.selectedItemId = R.id.s2
        // On the second tab the test expects even a full drag to leave the menu shut.
        touch(b.slideMenu, 10f, 30f, 300f, 300f)
        assertFalse(b.slideMenu.isOpened())
        b.bottomNavigation.selectedItemId = R.id.s1
        // Released at 100, the content is 90 across, under half of the 280 menu, so the test
        // expects it closed.
        touch(b.slideMenu, 10f, 30f, 100f, 100f)
        assertFalse(b.slideMenu.isOpened())
        // The move to 300 gives 290, held at 280, which is past half, so it opens.
        touch(b.slideMenu, 10f, 30f, 300f, 300f)
        assertTrue(b.slideMenu.isOpened())
        // A down at 300, right of the open 280 menu, is a tap on the content that closes it.
        touch(b.slideMenu, 300f, 300f)
        assertFalse(b.slideMenu.isOpened())
    }

    @Test
    fun privacyPolicyOpensTheBrowserAndMoreWithoutAMarketToasts() {
        val a = start()
        a.toggleDrawer()
        clickText(a.binding.root, "隐私政策")
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("https://docs.example/privacy_files/app/baidu/privacy.html", shadowOf(browser.binding.webView).lastLoadedUrl)
        assertNotNull(findText(browser.binding.titleBar, "隐私政策"))
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as when no app market is installed. The test expects the
        // toast instead.
        shadowOf(a.application).checkActivities(true)
        clickText(a.binding.root, "更多")
        assertEquals("没有安装应用市场", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun promptAppearsOnceRecordsExistUntilItsFlagIsStored() {
        fun prompts(): Int {
            start()
            // getShownDialogs keeps every dialog shown in this test, so the count is cumulative.
            // Staying at 1 on the third start means no new prompt appeared.
            return ShadowDialog.getShownDialogs().count { findText(it.window!!.decorView, "要看看当前版本和它的新功能吗？") != null }
        }
        assertEquals(0, prompts())
        RecordRepository.save(BillRecord(DateUtils.getDateFormat().format(Date()), "午餐", "20", "", false, true))
        assertEquals(1, prompts())
        MMKV.defaultMMKV().encode(DateUtils.promptShownKey(), true)
        assertEquals(1, prompts())
    }
}
