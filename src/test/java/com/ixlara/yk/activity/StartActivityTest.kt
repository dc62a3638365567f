/*
 * Robolectric tests of the first-launch consent in StartActivity, where the MMKV flag privacyKey
 * records consent. Agreeing stores the flag, opens MainActivity and finishes. Declining stores
 * nothing, opens nothing and finishes. With the flag already set, no dialog appears at all.
 */
package com.ixlara.yk.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixlara.yk.*
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get().also { idle() }
    /**
     * The class name of the next activity started, or null when none was.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    private fun privacyKey() = MMKV.defaultMMKV().decodeBool("privacyKey", false)
    /**
     * Every TextView's text, depth first, joined by spaces.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun firstStartAsksConsentAndAgreeingOpensMain() {
        val a = start()
        val shown = texts(latestDialogView())
        // The shown text is the failure message, so a miss prints what the dialog held.
        assertTrue(shown, "《隐私政策》" in shown && "《用户协议》" in shown)
        clickInDialog("同意")
        assertTrue(privacyKey())
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(a.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
        // Only prints the main screen's words; nothing about them is asserted.
        println("Main screen shows: " + texts(main.window.decorView).split(" ").filter { it.isNotBlank() })
    }

    @Test
    fun decliningStoresNothingAndFinishes() {
        val a = start()
        clickInDialog("不同意")
        assertFalse(privacyKey())
        assertNull(started(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun laterStartGoesStraightToMain() {
        MMKV.defaultMMKV().encode("privacyKey", true)
        val a = start()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
    }
}
