/*
 * Small helpers: dp-to-pixel conversion and a market link to this app's page.
 */
package com.ixlara.yk.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hjq.toast.ToastUtils

object DensityUtils {
    /**
     * Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which is
     * 28px.
     */
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Opens this app's page in an app market. */
    fun handleMoreOption(activity: Activity) {
        try {
            // When no app can handle the market link, startActivity throws and a toast shows
            // instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: Exception) {
            ToastUtils.show("没有安装应用市场")
        }
    }
}
