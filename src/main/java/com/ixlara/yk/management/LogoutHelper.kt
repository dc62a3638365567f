/*
 * Signs the current Bmob user out, or deletes their account, from a FragmentActivity. Both public
 * entry points first require a network connection and a logged-in user, showing a toast and
 * returning otherwise, and then ask for confirmation in an XPopup dialog. Logout ends the Bmob
 * session, revokes the WeChat OAuth grant through UMeng and reopens MainActivity at index 0.
 * Account deletion is a chain of callbacks: dissociating the "weixin" auth data, then
 * DeleteUserListener deletes the user, then LogOutAfterDeleteListener wipes MMKV and restarts the
 * app in a new task.
 */
package com.ixlara.yk.management

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ixlara.yk.MyApplication
import com.ixlara.yk.activity.MainActivity
import com.ixlara.yk.components.isConnected
import com.ixlara.yk.components.withExtras
import com.ixlara.yk.pops.LogOffDialog

object LogoutHelper {

    /**
     * The revoke result only goes to OauthReleaseListener, which releases the UMeng API instance,
     * so neither logout nor deletion waits for it or reacts to it.
     */
    private fun revokeWeChatOauth(activity: FragmentActivity) {
        UMShareAPI.get(activity).deleteOauth(
            activity,
            SHARE_MEDIA.WEIXIN,
            OauthReleaseListener(activity)
        )
    }

    /**
     * Called only from the confirm dialog. BmobUser.logOut() runs before the revoke request is
     * sent, so MainActivity opens with no Bmob session.
     */
    private fun performLogout(context: FragmentActivity) {
        BmobUser.logOut()
        revokeWeChatOauth(context)
        val intent = Intent(context, MainActivity::class.java)
        // finish() after starting MainActivity removes the calling screen from the back stack, so
        // Back cannot return to it.
        context.startActivity(intent.withExtras("index" to 0))
        context.finish()
        ToastUtils.show("您已退出登录")
    }

    /**
     * Connectivity is checked before login state, so a logged-out user who is offline gets the
     * network toast.
     */
    fun confirmLogout(context: FragmentActivity) {
        if (!context.isConnected()) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        if (!BmobUser.isLogin()) {
            ToastUtils.show("用户未登录!")
            return
        }

        XPopup.Builder(context)
            .asConfirm("退出登录", "退出登录后将无法同步您新增或删除的数据，但本地数据仍会保留，是否继续？") {
                performLogout(context)
            }
            .show()
    }

    fun logOffAccount(context: FragmentActivity) {
        if (!context.isConnected()) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        if (!BmobUser.isLogin()) {
            ToastUtils.show("用户未登录!")
            return
        }
        // Back presses and outside touches cannot close this popup, so it stays up until
        // LogOutAfterDeleteListener dismisses it on success or on failure.
        val loadingPopup = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("正在注销")
        XPopup.Builder(context)
            .asCustom(
                LogOffDialog(context) {
                    loadingPopup.show()
                    revokeWeChatOauth(context)
                    // The account is deleted once the WeChat binding has been removed
                    BmobUser.dissociateAuthData("weixin", DeleteUserListener(loadingPopup))
                }
                ).show()
    }



    /**
     * Receives the result of dissociateAuthData and passes the same loading popup on, so the last
     * callback in the chain can dismiss it.
     */
    class DeleteUserListener(val view: LoadingPopupView) : UpdateListener() {
        override fun done(exception: BmobException?) {
            val user = BmobUser.getCurrentUser()
            user.delete(user.objectId, LogOutAfterDeleteListener(view))
        }

        class LogOutAfterDeleteListener(val view: LoadingPopupView) : UpdateListener() {
            override fun done(exception: BmobException?) {
                if (exception == null) {
                    // clearAll() also removes "privacyKey", so it is written back as true straight
                    // away.
                    MMKV.defaultMMKV().clearAll()
                    MMKV.defaultMMKV().encode("privacyKey", true)
                    BmobUser.logOut()
                    view.dismiss()
                    ToastUtils.show("注销成功!")
                    // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start MainActivity once every activity has been finished.
                    MyApplication.finishAllActivities()
                    val intent = Intent(MyApplication.getInstance().applicationContext, MainActivity::class.java)
                    MyApplication.getInstance().applicationContext
                        .startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else {
                    view.dismiss()
                    ToastUtils.show("注销失败")
                }
            }
        }
    }

    class OauthReleaseListener(val activity: FragmentActivity) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            UMShareAPI.get(activity)?.release()
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            UMShareAPI.get(activity)?.release()
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
            UMShareAPI.get(activity)?.release()
        }
    }
}
