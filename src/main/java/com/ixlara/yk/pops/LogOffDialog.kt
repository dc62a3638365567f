package com.ixlara.yk.pops

import android.content.Context
import android.view.View
import com.ixlara.yk.R
import com.lxj.xpopup.core.CenterPopupView

/** Warns that the account and its data are deleted; 确定 dismisses it and runs [onConfirm]. */
class LogOffDialog(context: Context, private val onConfirm: () -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.pop_log_off

    override fun onCreate() {
        super.onCreate()
        // Cancel only dismisses; onConfirm is not run.
        findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.confirm).setOnClickListener {
            // Dismissed first, so onConfirm runs with this popup already closing.
            dismiss()
            onConfirm()
        }
    }
}
