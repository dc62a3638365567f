/*
 * Binding for activity_browser: a LinearLayout root holding the custom TitleBar and the WebView
 * that BrowserActivity loads.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R
import com.ixlara.yk.widget.TitleBar

class ActivityBrowserBinding(private val rootView: LinearLayout, val titleBar: TitleBar, val webView: WebView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_browser, null, false))
        /**
         * Both children are found once here, and a missing ID throws on construction.
         */
        fun bind(v: View) = ActivityBrowserBinding(v as LinearLayout, v.findViewById(R.id.titleBar), v.findViewById(R.id.webView))
    }
}
