/*
 * Shows an agreement, policy or help page in a WebView, with the choice made by the integer "flag"
 * intent extra. parseIntent reads the extras, sets the view model's title text and then calls
 * setupWebView. setupWebView picks a bundled asset page for flags 1 and 2, or the "type_url" extra
 * for flag 4, and loads it. A WebChromeClient drives the layout's progress bar, and onDestroy
 * detaches that client before releasing the view. initLoad starts the ad only when this activity
 * is on top of the stack.
 */
package com.welnetra.common.ui.oneself.xy

import app.core.lib.stack.ActivityStack
import app.core.lib.binder.ActivityBinder
import a.c.nn.log.AdLogger

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityXyAgreementBinding
import com.welnetra.common.ui.oneself.xy.viewmodel.XYAgreementViewModel

class XYAgreementActivity : BaseFootCompatActivity<ActivityXyAgreementBinding, XYAgreementViewModel>(R.layout.activity_xy_agreement, BR.viewModel) {

    /**
     * Filled from the "flag" extra and defaults to 0 when it is absent; values outside 1 to 4
     * leave both the title and the URL untouched.
     */
    private var agreementFlag = 0
    var webView: WebView? = null
    /**
     * Only read for flag 4; it becomes empty when the "type_url" extra is missing.
     */
    var typeUrl = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.bind(this)
        ActivityBinder.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the chrome client first stops late progress callbacks from reaching the
        // binding of a destroyed screen; clearCache(true) also removes the disk cache, not just
        // memory.
        if (null != webView) {
            webView?.webChromeClient = null
            webView?.settings?.javaScriptEnabled = false
            webView?.clearCache(true)
            webView = null
        }
    }

    public override fun initData() {
        super.initData()
    }

    /**
     * Order matters here: agreementFlag and typeUrl must be set before setupWebView runs, because
     * it picks the URL from them. For example, flag=2 sets the second title and loads
     * lt_user_policy.html.
     */
    override fun parseIntent() {
        super.parseIntent()
        agreementFlag = intent.getIntExtra("flag", 0)

        typeUrl = intent.getStringExtra("type_url") ?: ""

        if (agreementFlag == 1) {
            viewModel?.rightText?.set("用户协议")
        } else if (agreementFlag == 2) {
            viewModel?.rightText?.set("隐私政策")
        } else if (agreementFlag == 3) {
            viewModel?.rightText?.set("")
        } else if (agreementFlag == 4) {
            viewModel?.rightText?.set("常见问题")
        }
        setupWebView()
    }

    override fun initLoad() {
        super.initLoad()
        // The `!!` throws if the stack instance is null; a non-top instance, such as one covered
        // by another screen, skips the ad.
        if (ActivityStack.getInstance()!!.topActivity == this) {
            loadAd()
        }
    }

    public override fun createViewModel(): XYAgreementViewModel {
        return XYAgreementViewModel(MyApplication.getInstance())
    }

    fun setupWebView() {
        // Returns null if the inflated layout has no view with this id, and then nothing is
        // configured or loaded.
        webView = findViewById(R.id.webView)
        if (webView != null) {
            val settings = webView!!.settings
            settings!!.defaultTextEncodingName = "GBK" //设置默认为GBK
            webView!!.setVerticalScrollbarOverlay(true)
            // A wide viewport combined with overview mode zooms the page out so its width fits the
            // screen.
            settings.useWideViewPort = true // 适应屏幕大小
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
            settings.setSupportZoom(true) // 是否可以缩放
            settings.displayZoomControls = false // 隐藏原生的缩放控件
            settings.layoutAlgorithm =
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN //设置了webview的排版算法为WebSettings.LayoutAlgorithm.SINGLE_COLUMN，单列显示
            settings.domStorageEnabled = true
            webView!!.webViewClient = WebViewClient()
            settings.setMixedContentMode(0)
            var url = ""

            if (agreementFlag == 1) {
                url = "file:///android_asset/lt_user_agreement.html";
            } else if (agreementFlag == 2) {
                url = "file:///android_asset/lt_user_policy.html";
            } else if (agreementFlag == 3) {
            } else if (agreementFlag == 4) {
                url = typeUrl
            }

            AdLogger.log("zhangsan", "链接为：$url")

            webView!!.loadUrl(url)
            webView!!.webChromeClient = object : WebChromeClient() {

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // At 100 the bar is hidden instead of filled; nothing shows it again, so a
                    // later page load runs without a visible bar.
                    if (newProgress == 100) {
                        binding?.progressBar?.visibility = View.GONE//加载完网页进度条消失
                    } else {
                        binding?.progressBar?.progress = newProgress//设置进度值
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }
        }
    }
}
