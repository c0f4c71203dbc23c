/*
 * Shows a web page in a WebView, taking its address and heading from the "url" and "title" intent
 * extras. initView makes the window full screen, reads both extras and passes the address through
 * CommonUtils.getUrl. It then configures the WebView, which loads the page last so that every
 * setting and the Chrome client are already in place. The Chrome client drives the progress bar
 * and chooses the header title as pages report theirs.
 */
package com.weldavio.meeting.base

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.ActivityWebBinding
import com.weldavio.meeting.utils.CommonUtils

class WebActivity : VbActivity<ActivityWebBinding>() {

    private var url: String? = null
    private var webTitle: String? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityWebBinding {
        return ActivityWebBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        vb.header.linHead.setBackgroundColor(getColor(R.color.white))
        url = intent.getStringExtra("url")
        // A missing "url" extra stays null, and setWebSetting then loads nothing.
        url = url?.let { CommonUtils.getUrl(it) }

        webTitle = intent.getStringExtra("title")
        // A missing "title" extra leaves the header empty until onReceivedTitle fills it from the
        // page.
        vb.header.title.text = webTitle

        setWebSetting()

        vb.header.back.setOnClickListener {
            finishThis()
        }
    }

    private fun setWebSetting() {
        val webSettings = vb.webView.getSettings()
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setJavaScriptEnabled(true)

        // With loadWithOverviewMode, this lays pages out at their own viewport width and shows
        // them zoomed out to fit the screen width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true    // 缩放至屏幕的大小

        webSettings.displayZoomControls = false
        webSettings.allowFileAccess = true
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.setDefaultTextEncodingName("utf-8")
        webSettings.setDefaultFontSize(14)
        webSettings.setMinimumFontSize(8)
        webSettings.setTextZoom(100)
        webSettings.setDomStorageEnabled(true)

        vb.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is hidden at 100 and otherwise shown with the current percentage, so it
                // reappears for each new load.
                if (newProgress == 100) {
                    vb.webProgressBar.visibility = View.GONE
                } else {
                    vb.webProgressBar.visibility = View.VISIBLE
                    vb.webProgressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                try {
                    // A passed-in title wins over the page title, except when the page reports
                    // 网页无法打开, which is replaced by net_content_fail. With no passed-in title, the
                    // WebView's own title is used.
                    if (!TextUtils.isEmpty(webTitle)) {
                        if ("网页无法打开" == title) {
                            vb.header.title.text = getString(R.string.net_content_fail)
                        } else {
                            if (!TextUtils.isEmpty(webTitle)) {
                                vb.header.title.text = "$webTitle"
                            } else {
                                vb.header.title.text = title
                            }

                        }
                    } else {
                        vb.header.title.text = view.title
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            // The load is started only after the Chrome client is set, so progress reaches the bar
            // from the first update.
            vb.webView.loadUrl("$url")
        }
    }
}
