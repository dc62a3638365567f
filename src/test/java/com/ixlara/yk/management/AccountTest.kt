/*
 * Covers WeChat sign-in from the side menu of MainActivity, sign-out and account deletion in
 * UserProfileActivity, and their refusal when offline. Users live in the in-memory BmobUser, and
 * the WeChat account a sign-in receives is set through UMShareAPI.setWeChatAccount, with null for
 * none. signedOut runs before each test so each starts logged out with privacyKey set;
 * tapUserInMenu opens the menu and taps the user name, and profile taps twice on one activity,
 * first to sign in and then to open the profile screen, which it builds from the intent that tap
 * started.
 */
package com.ixlara.yk.management

import android.content.Context
import android.net.ConnectivityManager
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.ixlara.yk.activity.MainActivity
import com.ixlara.yk.activity.UserProfileActivity
import com.ixlara.yk.clickInDialog
import com.ixlara.yk.clickText
import com.ixlara.yk.idle
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() {
        BmobUser.logOut()
        UMShareAPI.setWeChatAccount(null)
        MMKV.defaultMMKV().encode("privacyKey", true)
    }

    /**
     * A random uid keeps each test's WeChat account from matching one made earlier.
     */
    private fun giveWeChat(name: String) = UMShareAPI.setWeChatAccount(
        mapOf("name" to name, "iconurl" to "u.png", "accessToken" to "t", "expiration" to "1", "uid" to UUID.randomUUID().toString())
    )

    /** Opens the side menu of a new MainActivity and taps the user's name. */
    private fun tapUserInMenu(main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity {
        // Opens the side menu so the name view can be tapped.
        main.binding.slideMenu.toggleMenu()
        idle()
        main.binding.userName.performClick()
        idle()
        return main
    }

    private fun profile(): UserProfileActivity {
        giveWeChat("小红")
        // The first tap signs in; the second, on the same activity, starts the profile screen.
        val main = tapUserInMenu(tapUserInMenu())
        return Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun signInFromMenuShowsNickname() {
        giveWeChat("小明")
        // After sign-in the menu shows the nickname from the WeChat account.
        assertEquals("小明", tapUserInMenu().binding.userName.text.toString())
        assertTrue(BmobUser.isLogin())
    }

    @Test
    fun signInWithoutWeChatFails() {
        // Without a WeChat account the name keeps its sign-in prompt and a failure toast is shown.
        assertEquals("微信登录", tapUserInMenu().binding.userName.text.toString())
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        assertFalse(BmobUser.isLogin())
        // Bmob answers a failed login with no user and its error.
        var failed = false
        // The listener is built directly with a success and a failure callback; only the failure
        // one sets failed.
        val login: LogInListener<JSONObject> = WeChatLoginHelper.BmobLoginListener("id", "小明", "u.png", {}, { failed = true })
        // A null user with an exception must reach the failure callback.
        login.done(null, BmobException("refused"))
        assertTrue(failed)
    }

    @Test
    fun signOutAfterConfirm() {
        val p = profile()
        assertEquals("小红", p.binding.userName.text.toString())
        clickText(p.binding.root, "退出登录")
        clickInDialog("确定")
        assertFalse(BmobUser.isLogin())
        assertTrue(p.isFinishing)
    }

    @Test
    fun deleteAccountClearsDataButKeepsPrivacy() {
        val p = profile()
        // Sign-in stored the WeChat icon URL under usericon.
        assertEquals("u.png", MMKV.defaultMMKV().decodeString("usericon"))
        clickText(p.binding.root, "注销账号")
        clickInDialog("确定")
        assertFalse(BmobUser.isLogin())
        assertNull(MMKV.defaultMMKV().decodeString("usericon"))
        // privacyKey survives the deletion that removed usericon.
        assertTrue(MMKV.defaultMMKV().decodeBool("privacyKey", false))
        assertEquals("注销成功!", ShadowToast.getTextOfLatestToast())
        // Deletion starts MainActivity from the application.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun offlineSignOutAndDeletionChangeNothing() {
        val p = profile()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        // Dialogs shown so far, so the loop can prove neither tap opened a confirmation.
        val dialogs = ShadowDialog.getShownDialogs().size
        for (word in listOf("退出登录", "注销账号")) {
            clickText(p.binding.root, word)
            assertEquals("网络不通,请稍候再试!", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(BmobUser.isLogin())
        assertFalse(p.isFinishing)
    }
}
