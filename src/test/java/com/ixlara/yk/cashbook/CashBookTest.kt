/*
 * Drives the book menu of MainActivity under Robolectric: adding a book through
 * AddCashBookActivity, switching the active book so the home list and the menu flag follow it, and
 * renaming the current book while an empty name is refused. The activity is built lazily, once per
 * test instance, by main, and every helper reads its menu: row finds the laid-out entry holding a
 * name, and flag tells whether that entry's flag view is visible. form chains a menu tap, the
 * activity it started, an icon pick, a name and 保存, then restarts main so the menu is read again.
 * Books and records live in CashbookManager, RecordRepository and CashBookTheme, which the tests
 * also write to directly.
 */
package com.ixlara.yk.cashbook

import android.view.View
import com.ixlara.yk.*
import com.ixlara.yk.activity.MainActivity
import com.ixlara.yk.bean.BillRecord
import com.ixlara.yk.bean.CashBook
import com.ixlara.yk.components.DateUtils
import com.ixlara.yk.fragment.HomeFragment
import com.ixlara.yk.record.RecordRepository
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // room for the menu's book list under its entries
class CashBookTest {
    private val main by lazy {
        // Stored before the activity is built, so the flag is already set when MainActivity goes
        // through setup.
        MMKV.defaultMMKV().encode("privacyKey", true)
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }
    /**
     * Indexes the first HomeFragment among the activity's fragments; with none attached this
     * throws instead of returning null.
     */
    private fun home() = main.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>()[0].binding

    /**
     * Only children the list has laid out are searched, which is why the class asks for a tall
     * screen; first throws when no entry holds name.
     */
    private fun row(name: String) = main.get().binding.bookList.let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.first { findText(it, name) != null }
    }
    private fun flag(name: String) = row(name).findViewById<View>(R.id.flag).visibility == View.VISIBLE

    /** Taps [name] in the menu, saves the form it opens as [newName], starts the menu again. */
    private fun form(name: String, newName: String, icon: Int = 0): AddCashBookActivity {
        row(name).performClick()
        // The intent the menu tap started is fed to the new activity, so any extras the menu put
        // on it reach the form.
        val a = Robolectric.buildActivity(AddCashBookActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        // Taps the icon at adapter position icon (0 unless given); the !! fails the test if that
        // position was not laid out.
        a.binding.recyclerView.findViewHolderForAdapterPosition(icon)!!.itemView.performClick()
        a.binding.etName.setText(newName)
        clickText(a.binding.root, "保存")
        // Cycles main through stop and restart so whatever it loads on start or resume reflects
        // the book just saved.
        main.pause().stop().restart().start().resume()
        idle()
        return a
    }

    @Test
    fun addedBookIsListedInTheMenu() {
        // isFinishing shows the form accepted the name; the new book, after the default one, is
        // expected at index 1 and unflagged, so adding leaves the current book as it was.
        assertTrue(form("添加账本", "旅行", 1).isFinishing)
        assertFalse(flag("旅行"))
        assertEquals(1, CashbookManager.cashBooks().single { it.name == "旅行" }.index)
    }

    @Test
    fun switchingMovesTheFlagAndTheRecords() {
        val today = DateUtils.getDateFormat().format(Date())
        // Saved while the default book is active; 机票 below is saved after switching to trip, so
        // each book gets one record for today.
        RecordRepository.save(BillRecord(today, "午餐", "20", "", false, true))
        CashbookManager.save(CashBook("trip", "旅行", 1))
        CashBookTheme.switchTo("trip")
        RecordRepository.save(BillRecord(today, "机票", "800", "", false, true))
        // Back on default before the home list is checked, so 午餐 shows first and 机票 only after the
        // switch.
        CashBookTheme.switchTo("default")
        assertNotNull(findText(home().recyclerView, "午餐"))
        row("旅行").performClick()
        // Tapping a book that is not current asks in a dialog before switching, unlike the current
        // book in the last test, which opens its form directly.
        clickInDialog("切换到")
        assertTrue(flag("旅行"))
        assertFalse(flag("默认账本"))
        assertEquals("旅行", home().tvCashbook.text.toString())
        assertNotNull(findText(home().recyclerView, "机票"))
        assertNull(findText(home().recyclerView, "午餐"))
    }

    @Test
    fun editingRenamesButRefusesAnEmptyName() {
        // A single space counts as empty: the form stays open and shows the toast checked next.
        assertFalse(form("默认账本", " ").isFinishing) // the current book opens straight for editing
        assertEquals("账本名称不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(form("默认账本", "家庭账本").isFinishing)
        assertTrue(flag("家庭账本"))
        // Renaming leaves one book rather than adding a second, and that book stays flagged as
        // current.
        assertEquals(listOf("家庭账本"), CashbookManager.cashBooks().map { it.name })
        assertEquals("家庭账本", home().tvCashbook.text.toString())
    }
}
