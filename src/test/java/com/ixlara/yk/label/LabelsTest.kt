/*
 * Tests LabelManagerActivity, where labels are added to and removed from the expense or income
 * type, and checks what BookkeepingActivity then offers. add types a name, taps the add button and
 * returns the latest toast; offered builds a fresh BookkeepingActivity on each call, switches it
 * to 收入 when asked, and reads the text of every child of its label group.
 */
package com.ixlara.yk.label

import android.widget.TextView
import com.ixlara.yk.*
import com.ixlara.yk.record.BookkeepingActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LabelsTest {
    private val m by lazy { Robolectric.buildActivity(LabelManagerActivity::class.java).setup().get() }

    private fun add(name: String): String? {
        m.binding.etName.setText(name)
        m.binding.btnAdd.performClick()
        // Returns the latest toast even if this tap showed none, so a message from an earlier tap
        // can come back.
        return ShadowToast.getTextOfLatestToast()
    }

    private fun offered(income: Boolean = false): List<String> {
        val a = Robolectric.buildActivity(BookkeepingActivity::class.java).setup().get()
        if (income) clickText(a.binding.typeGroup, "收入")
        return (0 until a.binding.labelGroup.childCount).map { (a.binding.labelGroup.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun addedLabelIsOfferedForItsType() {
        add("咖啡")
        // 咖啡 was added before this switch and 股息 after it, so each lands under a different type.
        clickText(m.binding.root, "收入")
        add("股息")
        idle()
        assertNotNull(findText(m.binding.recyclerView, "股息"))
        assertNull(findText(m.binding.recyclerView, "咖啡"))
        // Each offered() call builds a new form, so it reflects the store after both adds.
        assertTrue("咖啡" in offered() && "股息" !in offered() && "股息" in offered(true))
    }

    @Test
    fun removedLabelIsOfferedNoMore() {
        val list = m.binding.recyclerView
        idle()
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.first { findText(it, "餐饮") != null } }
        clickText(row(), "删除")
        // Cancelling the confirmation leaves the label offered.
        clickInDialog("取消")
        assertTrue("餐饮" in offered())
        clickText(row(), "删除")
        clickInDialog("确定")
        assertNull(findText(list, "餐饮"))
        assertFalse("餐饮" in offered())
    }

    @Test
    fun emptyOrRepeatedNameIsRefused() {
        // The list read before the two refused adds must be unchanged after them.
        val before = LabelStore.labels(1)
        assertEquals("标签名称不能为空", add(" "))
        assertEquals("该标签已存在", add("餐饮"))
        assertEquals(before, LabelStore.labels(1))
    }
}
