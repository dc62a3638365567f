package com.ixlara.yk.activity

import android.webkit.WebViewClient
import com.ixlara.yk.databinding.ActivityBrowserBinding

/** Shows the page at the "url" extra under the "title" extra. */
class BrowserActivity : BaseActivity<ActivityBrowserBinding>(ActivityBrowserBinding::inflate) {
    override fun init() {
        binding.titleBar.setTitle(intent.getStringExtra("title"))
        binding.webView.webViewClient = WebViewClient()
        // A missing "url" extra returns before loading, so only the title is shown.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
