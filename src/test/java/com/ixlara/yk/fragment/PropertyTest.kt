/*
 * Exercises the asset list of PropertyFragment and the AddPropertyActivity form that adds, edits
 * and deletes entries in PropertyStore. form builds the activity from an intent, and edit passes
 * an existing asset under the "data" extra so the form opens on it; save fills name and amount and
 * taps 保存, after which the outcome is read from the latest toast or from the store. The store
 * starts with the three assets 微信, 支付宝 and 零钱, as savingChecksItsInput shows once its two refused
 * saves leave exactly those names.
 */
package com.ixlara.yk.fragment

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixlara.yk.activity.AddPropertyActivity
import com.ixlara.yk.clickInDialog
import com.ixlara.yk.clickText
import com.ixlara.yk.findText
import com.ixlara.yk.idle
import com.ixlara.yk.management.PropertyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PropertyTest {
    private fun form(intent: Intent = Intent()) =
        Robolectric.buildActivity(AddPropertyActivity::class.java, intent).setup().get()

    private fun save(a: AddPropertyActivity, name: String, amount: String) {
        a.binding.etName.setText(name)
        a.binding.etAmount.setText(amount)
        clickText(a.binding.root, "保存")
    }

    private fun names() = PropertyStore.properties.map { it.name }
    private fun edit(name: String) = form(Intent().putExtra("data", PropertyStore.properties.first { it.name == name }))
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun addedAssetIsListedAndCounted() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = PropertyFragment()
        // commitNow attaches the fragment synchronously, so its binding exists before the list is
        // read.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        val list = page.binding.recyclerView
        // Position 3 is the fourth item, right after the three assets the store starts with.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // the 添加资产 card
        // Builds the form from the intent the card tap started.
        val a = form(shadowOf(host.get()).nextStartedActivity)
        save(a, "现金", "12.5")
        assertEquals("添加成功", toast())
        // Restarting the host lets the fragment show the new asset; list still refers to the same
        // RecyclerView.
        host.pause().stop().restart().start().resume()
        idle()
        assertNotNull(findText(list, "现金"))
        assertNotNull(findText(list, "¥12.5"))
        // The row repeats the amount as typed, 12.5, while the total is printed with two decimals,
        // ¥12.50.
        assertEquals("¥12.50", page.binding.tvTotal.text.toString())
    }

    @Test
    fun savingChecksItsInput() {
        val a = form()
        // A name of one space counts as blank.
        save(a, " ", "1")
        assertEquals("资产名称不能为空！", toast())
        // 微信 is already stored, so this save is refused by name.
        save(a, "微信", "1")
        assertEquals("添加失败,已存在相同名称的资产,换个名称试试!", toast())
        assertEquals(listOf("微信", "支付宝", "零钱"), names())
        // A non-numeric amount is not refused: the asset is still added, last in the store, with
        // amount "0.0".
        save(a, "银行卡", "abc")
        assertEquals("0.0", PropertyStore.properties.last().amount)
    }

    @Test
    fun editingChangesAmountButNotAFixedName() {
        val a = edit("支付宝")
        // An asset opened for editing has its name field disabled, so only the amount can change.
        assertFalse(a.binding.etName.isEnabled)
        save(a, "支付宝", "88")
        // Looked up by ID rather than by name, so the check finds the asset the form was opened
        // on.
        assertEquals("88", PropertyStore.properties.first { it.ID == 2023L }.amount)
    }

    @Test
    fun deletingKeepsTheLastAsset() {
        // Deleting through the form asks for confirmation; 确定 removes 零钱.
        clickText(edit("零钱").binding.root, "删除")
        clickInDialog("确定")
        assertEquals(listOf("微信", "支付宝"), names())
        // Removes 支付宝 straight through the store, leaving 微信 as the only asset.
        PropertyStore.deleteProperty(PropertyStore.properties[1])
        // With one asset left the form refuses at once with a toast, and no dialog is answered
        // here.
        clickText(edit("微信").binding.root, "删除")
        assertEquals("请至少保留一项资产！", toast())
        assertEquals(listOf("微信"), names())
    }
}
