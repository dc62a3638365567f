/*
 * Sets up process-wide state at launch. onCreate stores the instance, registers lifecycle
 * callbacks, configures the popup and toast libraries, initializes MMKV, pre-initializes Umeng and
 * then calls initSdks. The lifecycle callbacks keep activityStack in step with created and
 * destroyed activities and style each activity's status bar. The companion object exposes that
 * stack, the instance and one shared LiveData to the rest of the app. Analytics, the WeChat
 * platform config and Bmob start only once a stored privacy flag is true.
 */
package com.ixlara.yk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.multidex.MultiDex
import cn.bmob.v3.Bmob
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.PictureSelectorActivity
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.yalantis.ucrop.UCropActivity
import com.ixlara.yk.activity.MainActivity
import com.ixlara.yk.activity.StartActivity
import java.util.Stack
import kotlin.properties.Delegates

class MyApplication : Application() {
    companion object AppHelper {
        private val messageLiveData = MutableLiveData<String>()
        /**
         * Holds every created, not yet destroyed activity in creation order, so topActivity
         * returns the most recently created one still alive, or null when none is.
         */
        private val activityStack = Stack<Activity>()
        /**
         * Delegates.notNull makes getInstance throw IllegalStateException if it is called before
         * onCreate assigns this.
         */
        private var INSTANCE: MyApplication by Delegates.notNull()

        fun finishAllActivities() {
            for(activity in activityStack) {
                activity.finish()
            }
        }

        fun getInstance(): MyApplication {
            return INSTANCE
        }

        fun getMessages(): MutableLiveData<String> {
            return messageLiveData
        }
        fun topActivity(): Activity? = activityStack.lastOrNull()
    }

    class StatusBarLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Added before the early return so StartActivity, the picture selector and the crop
            // screen are tracked even though they get no status bar styling.
            activityStack.add(activity)
            if (activity is StartActivity || activity is PictureSelectorActivity || activity is UCropActivity) {
                return // 不操作
            }
            // MainActivity draws under the status bar with no padding; every other styled activity
            // gets padding, the accent colour and light status bar icons.
            if (activity is MainActivity) {
                ImmersionBar.with(activity)
                    .fitsSystemWindows(false)
                    .init()
            } else {
                ImmersionBar.with(activity)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorAccent)
                    .statusBarDarkFont(false)
                    .init()
            }
        }
        override fun onActivityDestroyed(activity: Activity) {
            activityStack.remove(activity)
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(StatusBarLifecycleCallbacks())
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by the time
        // any app code uses them.
        MultiDex.install(this)
    }

    fun initSdks(context: Context) {
        // The flag defaults to false, so on a fresh install none of the SDKs below start; it is
        // read on each call, so a call made after the flag is stored true does the setup.
        val privacyAgreed = MMKV.defaultMMKV().decodeBool("privacyKey", false)
        if (privacyAgreed) {
            val umengKey = context.getString(R.string.umeng_key)
            UMConfigure.init(
                this,
                umengKey,
                "umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)

            PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_app_key))
            PlatformConfig.setWXFileProvider("$packageName.fileprovider")
            Bmob.initialize(context, getString(R.string.bmob_app_key))

        }
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        registerActivityCallbacks()
        XPopup.setPrimaryColor(ContextCompat.getColor(this, R.color.colorPrimary))
        ToastUtils.init(this)
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)


        // Must run before initSdks, which reads the default MMKV instance.
        MMKV.initialize(this)
        // preInit runs unconditionally, while the full UMConfigure.init happens only inside
        // initSdks when the flag is set.
        UMConfigure.preInit(this,  getString(R.string.umeng_key),"umeng")
        initSdks(this)
    }


}
