/*
 * Shows two XPopup confirm dialogs, each running the given callback only on confirm.
 */
package com.ixlara.yk.management

import android.app.Activity
import com.lxj.xpopup.XPopup
import com.ixlara.yk.MyApplication
import com.ixlara.yk.activity.getVersionName

object DialogHelper {
    /** Shown on the activity in front. */
    fun showPromptDialog(onConfirm: () -> Unit) {
        // With no activity in front, nothing is shown and onConfirm never runs.
        val activity = MyApplication.topActivity() ?: return
        XPopup.Builder(activity).asConfirm("提示", "要看看当前版本和它的新功能吗？") { onConfirm() }.show()
    }

    fun showVersionDialog(activity: Activity, onConfirm: () -> Unit) {
        XPopup.Builder(activity).asConfirm("版本信息", "当前版本：${activity.getVersionName()}") { onConfirm() }.show()
    }
}
