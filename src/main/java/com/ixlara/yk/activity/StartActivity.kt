/*
 * Routes the first launch through a consent dialog that back presses and outside taps cannot
 * dismiss. Agreeing saves the flag, initialises the SDKs and opens MainActivity, while refusing
 * finishes this activity. Once the flag is set, later launches go straight through.
 */
package com.ixlara.yk.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.ixlara.yk.MyApplication

/** Launcher: asks for privacy consent on a first start, then opens MainActivity. */
class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (MMKV.defaultMMKV().decodeBool("privacyKey", false)) return openMain()
        XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asConfirm("隐私政策和用户协议", "请阅读并同意《隐私政策》和《用户协议》后开始使用，它们也可在侧边菜单中随时查看。", "不同意", "同意", {
                MMKV.defaultMMKV().encode("privacyKey", true)
                // SDK setup here only follows a fresh consent.
                MyApplication.getInstance().initSdks(this)
                openMain()
            }, { finish() }, false, 0).show()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
