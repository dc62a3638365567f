/*
 * Signs in to Bmob with a WeChat account obtained through UMeng. fetchWeChatInfo asks UMeng for
 * the platform profile, and WeChatAuthListener reads the name, icon, token, expiration and uid
 * from the returned map, caches the icon URL in MMKV and calls doLoginWeChat. That method logs in
 * with Bmob third-party auth data. BmobLoginListener then fetches the user info,
 * UserInfoFetchListener fills openID and any empty nickname or icon, and updateUserCache saves the
 * user. Every error callback calls failedConsumer, and successConsumer runs only after the final
 * update succeeds.
 */
package com.ixlara.yk.management

import android.app.Activity
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FetchUserInfoListener
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.UpdateListener
import com.hjq.toast.ToastUtils
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ixlara.yk.bean.UserBean
import org.json.JSONObject

object WeChatLoginHelper {

    /**
     * Any of these values may be null if the UMeng map lacked the key, and they are passed on
     * unchanged. The platform name "weixin" is the same one LogoutHelper passes to
     * dissociateAuthData.
     */
    private fun doLoginWeChat(
        nickname: String?,
        usericon: String?,
        accessToken: String?,
        expiration: String?,
        openId: String?,
        successConsumer: () -> Unit,
        failedConsumer: () -> Unit
    ) {
        val authInfo = BmobUser.BmobThirdUserAuth(
            "weixin",
            accessToken,
            expiration,
            openId
        )
        BmobUser.loginWithAuthData(
            authInfo,
            BmobLoginListener(openId, nickname, usericon, successConsumer, failedConsumer)
        )
    }

    /**
     * Carries the WeChat profile values and both consumers through the Bmob callback chain,
     * because the login callback itself supplies only raw JSON.
     */
    class BmobLoginListener(
        val openId: String?,
        val nickname: String?,
        val usericon: String?,
        val successConsumer: () -> Unit,
        val failedConsumer: () -> Unit
    ) : LogInListener<JSONObject>() {
        override fun done(user: JSONObject?, exception: BmobException?) {
            if (exception == null) {
                // Refreshes the locally cached user, so that the getCurrentUser call in
                // UserInfoFetchListener sees the server's current fields.
                BmobUser.fetchUserInfo(
                    UserInfoFetchListener(
                        openId,
                        nickname,
                        usericon,
                        successConsumer,
                        failedConsumer
                    )
                )
            } else {
                // On a login error a toast is shown and failedConsumer ends the caller's wait.
                ToastUtils.show("登录失败")
                failedConsumer.invoke()
            }
        }

        class UserInfoFetchListener(
            val openId: String?,
            val nickname: String?,
            val usericon: String?,
            val successConsumer: () -> Unit,
            val failedConsumer: () -> Unit
        ) : FetchUserInfoListener<UserBean>() {
            override fun done(user: UserBean?, exception: BmobException?) {
                if (exception == null) {
                    // If no cached user exists, the method returns without calling either
                    // consumer, so the caller is never notified.
                    val currentUser = BmobUser.getCurrentUser(UserBean::class.java) ?: return
                    currentUser.run {
                        // openID is always overwritten, while the server's nickname and icon are
                        // kept unless they are empty; only then are the WeChat values copied in.
                        this.openID = openId.toString()
                        if (this.nickname.isEmpty()) this.nickname = this@UserInfoFetchListener.nickname.toString()
                        if (this.usericon.isEmpty()) this.usericon = this@UserInfoFetchListener.usericon.toString()
                    }
                    updateUserCache(currentUser, successConsumer, failedConsumer)
                } else {
                    failedConsumer.invoke()
                    ToastUtils.show("更新用户本地缓存信息失败")
                }
            }
        }

    }

    /**
     * Writes the changed fields to the Bmob server. On failure, failedConsumer runs before the
     * toast is shown.
     */
    private fun updateUserCache(user: UserBean, successConsumer: () -> Unit, failedConsumer: () -> Unit) {
        user.update(object : UpdateListener() {
            override fun done(exception: BmobException?) {
                if (exception == null) {
                    successConsumer()
                } else {
                    failedConsumer()
                    ToastUtils.show("更新用户信息失败")
                }
            }
        })
    }

    /**
     * The shareMedia argument selects the UMeng platform, but the Bmob login that follows always
     * uses the "weixin" auth type.
     */
    fun fetchWeChatInfo(
        context: Activity,
        shareMedia: SHARE_MEDIA,
        successConsumer: () -> Unit,
        failedConsumer: () -> Unit
    ) {
        val listener = WeChatAuthListener(successConsumer, failedConsumer)
        UMShareAPI.get(context).getPlatformInfo(context, shareMedia, listener)
    }

    class WeChatAuthListener(
        val successConsumer: () -> Unit,
        val failedConsumer: () -> Unit
    ) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        /**
         * When data is null, nothing happens and neither consumer is called.
         */
        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            data?.let {
                val nickname = it["name"]
                val usericon = it["iconurl"]
                val accessToken = it["accessToken"]
                val expiration = it["expiration"]
                val openId = it["uid"]
                // The icon URL is stored under "usericon" before the Bmob login starts, so it
                // stays cached even if the login later fails.
                MMKV.defaultMMKV().encode("usericon", usericon)
                doLoginWeChat(
                    nickname,
                    usericon,
                    accessToken,
                    expiration,
                    openId,
                    successConsumer,
                    failedConsumer
                )
            }
        }

        /**
         * Cancellation and errors both end the caller's wait through failedConsumer, after showing
         * different toasts.
         */
        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            ToastUtils.show("登录取消")
            failedConsumer.invoke()
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
            ToastUtils.show("登录失败")
            failedConsumer.invoke()
        }
    }
}
