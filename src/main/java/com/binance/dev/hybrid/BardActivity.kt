/*
 * Hosts a pooled web view that loads a URL from the launch extras, attaches a JS bridge to it, and
 * forwards local broadcasts to the page as events. The companion builds the launch intent and
 * re-registers the BackManager lifecycle callbacks before the screen starts. initView takes a web
 * view from the pool and sets its client, loading style and file chooser from the extras.
 * initListeners must run after initView because it reads the lateinit web view; it attaches the
 * bridge, fills in the language placeholder and loads the page. A file chooser request waits in
 * filePathCallback until onActivityResult answers it, and onDestroy returns the web view to the
 * pool.
 */
package com.binance.dev.hybrid

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.binance.bard.bridge.BridgeEvent
import com.binance.bard.bridge.JSPluginHost
import com.binance.bard.webview.BardChromeClient
import com.binance.bard.webview.BardWebView
import com.binance.bard.webview.WebViewPool
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.net.tag.VerifiedDomainRule
import com.binance.dev.base.storage.getCachePolicyGroups
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppLogger
import com.binance.dev.hybrid.config.BardVerifyConfig
import com.binance.dev.hybrid.cache.ResourceCache
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager
import java.net.MalformedURLException
import java.util.Locale

class BardActivity : BaseAppActivity() {

    /**
     * Taken from the pool in initView and handed back in onDestroy; because it is lateinit, any
     * override that touches it before initView throws.
     */
    private lateinit var mWebView: BardWebView
    private var webViewContainer: FrameLayout? = null
    private var bridge: JSPluginHost? = null
    /**
     * Restored from the saved state at the end of initListeners; it is false on a fresh launch.
     */
    private var afterFirstResume = false
    private var fileCallback: ValueCallback<Uri>? = null
    /**
     * Pending multi-file request from the page's chooser, set in onShowFileChooser and cleared
     * after one answer so each request gets exactly one reply.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * 状态栏颜色
     */
    private val backgroundColor: Int = R.color.grey_1000

    /**
     * 导航条颜色
     */
    private val toolbarColor: Int = backgroundColor

    private var activityName: String = javaClass.simpleName

    private var layoutId: Int = R.layout.activity_bard
    private var toolbarEnabled: Boolean = true

    /**
     * Holds the URL from the launch extras before the {lang} placeholder is replaced; it is empty
     * when the extra is absent.
     */
    private var pendingUrl: String = ""
    private val afterFirstResumeKey = "after_first_resume"

    /**
     * Links the chooser started by openImageChooser to its result in onActivityResult.
     */
    private val fileChooserRequestCode = 10000

    fun isAfterFirstResume(): Boolean {
        return afterFirstResume
    }

    override fun hasToolbar(): Boolean {
        return toolbarEnabled
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getNavigationBarColor(): Int {
        return toolbarColor
    }

    override fun getStatusBarColor(): Int {
        return backgroundColor
    }

    fun sendBackEvent() {
        bridge?.callEventJs(BridgeEvent("back", null))
    }

    override fun getPageName(): String {
        return activityName
    }

    fun setAfterFirstResume(afterFirstResume: Boolean) {
        this.afterFirstResume = afterFirstResume
    }

    /**
     * Handles the two actions registered in initListeners: an event broadcast is passed to the
     * page as a "broadcast" event, and a close broadcast finishes this screen.
     */
    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        when (intent?.action) {
            "bard_event_broadcast" -> {
                // The sender's hash code travels as bundle_id so that an instance can skip its own
                // broadcast; a missing extra reads as 0.
                val bundleId = intent?.getIntExtra("bundle_id", 0)
                // 忽略自己发出的广播
                if (hashCode() != bundleId) {
                    bridge?.callEventJs(
                        BridgeEvent(
                            "broadcast",
                            intent?.getStringExtra("bundle_data")
                        )
                    )
                }
            }
            "bard_close_broadcast" -> {
                finish()
            }
        }
    }


    /**
     * Unregistering before registering leaves a single registration with the application, so
     * BackManager receives each lifecycle event once, however many times this runs.
     */
    override fun finish() {
        // 重新注册 BackManager 的生命周期回调
        AppContext.application.unregisterActivityLifecycleCallbacks(BackManager.instance)
        AppContext.application.registerActivityLifecycleCallbacks(BackManager.instance)

        super.finish()
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        HybridActivitySetup.setUp(this)
        webViewContainer = findViewById(R.id.webview_container)

        // The pooled instance is bound to this activity before any client, progress or container
        // setup.
        mWebView = WebViewPool.getInstance().obtain()
        mWebView.bindActivity(this)

        // With the ANIMATION style a progress dialog replaces the web view's own progress bar; any
        // other value, including the launcher default PROGRESS, shows the bar.
        val isAnimationLoadStyle =
            intent?.getStringExtra("bundle_web_loading_style") == "ANIMATION"
        if(isAnimationLoadStyle) {
            showProgressDialog()
            mWebView.setEnableProgressBar(false)
        } else {
            mWebView.setEnableProgressBar(true)
        }

        val title = intent?.getStringExtra("bundle_title")
        val autoTitle =
            intent?.getBooleanExtra("bundle_web_auto_title", true) ?: true
        // This is nullable only because of the safe call; when the intent is non-null it defaults
        // to false.
        val isFileAccess =
            intent?.getBooleanExtra("bundle_web_access_file_enable", false)

        // This is a shared setting that WebViewActivity also writes, so the value in effect is
        // whichever screen set it last; only createIntent writes this extra, so screens started
        // through open use the default true.
        val checkVerifyList =
            intent?.getBooleanExtra("bundle_web_check_verify_list", true) ?: true
        BardVerifyConfig.setCheckVerifyList(checkVerifyList)
        val client = CacheWebViewClient(mWebView, true, autoTitle)
        mWebView.setWebViewClient(client)
        isFileAccess?.let { mWebView.enableFileAccess(it) }

        webViewContainer?.addView(mWebView)

        // A title is applied only when it is non-blank, which matches the launcher leaving the
        // extra out for blank titles.
        if (title.isNullOrBlank().not()) {
            setTitle(title!!)
        }

        // 图片选择支持
        mWebView.setWebChromeClient(object : BardChromeClient(mWebView) {

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Storing the callback defers the answer to onActivityResult; returning true tells
                // the WebView that the request is handled and that it must wait for
                // onReceiveValue.
                this@BardActivity.filePathCallback = filePathCallback
                openImageChooser()
                return true
            }

        })
    }

    /**
     * For example, with the stored language "zh" the path /{lang}/faq becomes /cn/faq; any other
     * language, or none, gives /en/faq.
     */
    private fun resolveLangUrl(url: String): String {
        val currentLangCode = SharedPreferenceManager.getInstance().getLanguage()
        // 将 URL 中的 {lang} 占位符替换为当前语言
        val langCode = if (currentLangCode == Locale.SIMPLIFIED_CHINESE.language) "cn" else "en"
        return url.replace("{lang}", langCode)
    }

    /**
     * 使用 BardVerifyConfig 判断是否为验证地址
     */
    private fun loadVerifiedUrl(url: String) {
        if (!BardVerifyConfig.isEnabled()) {
            AppLogger.logDebug("us-hybrid","tip: BardActivity loadUrl BardVerifyConfig checkVerifyEnable false")
            mWebView.loadUrl(url)
            return
        }
        val isVerified = VerifiedDomainRule.isVerifiedUrl(url)
        if (isVerified) {
            try {
                mWebView.loadUrl(url)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                mWebView.loadUrl(url)
            }
        } else {
            mWebView.loadUrl(url)
        }
    }

    /**
     * 处理文件选择器返回结果
     */
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns early for any other request code, or when no chooser request is pending.
        if (requestCode != fileChooserRequestCode || filePathCallback == null) return
        // Stays null when the user cancels or no data arrives, which the WebView treats as no file
        // chosen.
        var results: Array<Uri>? = null
        if (resultCode == RESULT_OK && data != null) {
            val dataString = data.dataString
            val clipData = data.clipData
            // A multiple selection arrives as clip data with one URI per item; if the intent also
            // carries a data URI, that single URI replaces the clip list.
            if (clipData != null) {
                val count = clipData.itemCount
                results = Array(count) { i -> clipData.getItemAt(i).uri }
            }
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
        }
        filePathCallback?.onReceiveValue(results)
        // Cleared so that a later result cannot answer the same request twice.
        filePathCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            // Nothing is pending, so the result is dropped.
            if (fileCallback == null && filePathCallback == null) return

            val result = if (data == null || resultCode != RESULT_OK) null else data.data

            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data)
            } else {
                fileCallback?.let {
                    it.onReceiveValue(result)
                    fileCallback = null
                }
            }
        }
    }

    /**
     * Opens a system chooser limited to openable image content; the pick comes back through
     * onActivityResult with fileChooserRequestCode.
     */
    private fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(
            Intent.createChooser(intent, "Image Chooser"), fileChooserRequestCode
        )
    }


    /**
     * Steps back through web history first; the activity handles back only when the page has no
     * earlier entry.
     */
    override fun onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The view is detached from the container before release, because a view that still has a
     * parent cannot be added to a new container on its next use from the pool.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 先清空容器，再释放 WebView
        webViewContainer?.removeAllViews()

        WebViewPool.getInstance().release(mWebView)
    }

    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    /**
     * resumeTimers restarts JavaScript timers, which are paused for the whole process rather than
     * per view, in case they were paused.
     */
    override fun onResume() {
        mWebView.onResume()
        mWebView.resumeTimers()
        super.onResume()
    }

    // 保存第一次进来的标志位
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(afterFirstResumeKey, afterFirstResume)
        super.onSaveInstanceState(outState)
    }

    /**
     * 初始化监听者
     */
    override fun initListeners(savedInstanceState: Bundle?) {

        // Hides the toolbar only when the extra is explicitly false; when it is missing, the
        // toolbar stays.
        intent?.takeIf { it.getBooleanExtra("bundle_web_toolbar", true) == false }
            ?.apply {
                hideToolbar()
            }

        // The bridge is attached and cache policy groups are applied before the first page request
        // below.
        pendingUrl = intent?.getStringExtra("bundle_web_url") ?: ""

        // 创建JSBridge
        bridge = JSPluginHost(mWebView)
        // 将 JSPluginHost 注册到 WebView
        mWebView.setBridge(bridge!!)

        ResourceCache.applyPolicyGroups(getCachePolicyGroups())

        // webview发起加载请求
        val url = resolveLangUrl(pendingUrl)
        loadVerifiedUrl(url)

        // 注册事件广播与关闭广播的监听
        registerLocalReceiver("bard_event_broadcast", "bard_close_broadcast")

        // 记录第一次进来
        afterFirstResume = savedInstanceState?.getBoolean(afterFirstResumeKey) ?: false
    }

    /**
     * 实体跳转
     */
    companion object Launcher {


        /*
        start
         */
        fun open(
            context: Context,
            url: String,
            toolbar: Boolean = true,
            title: String = "",
            loadingStyle: String = "PROGRESS",
            fileAccessEnable: Boolean = false,
            autoTitle: Boolean = true
        ) {
            // Sets the same extras as createIntent except the verify-list flag, then unregisters,
            // resets and re-registers the BackManager callbacks before starting the screen.
            val intent = Intent(context, BardActivity::class.java).apply {
                putExtra("bundle_web_url", url)
                putExtra("bundle_web_toolbar", toolbar)
                if (title.isNotBlank()) {
                    putExtra("bundle_title", title)
                }
                putExtra("bundle_web_loading_style", loadingStyle)
                putExtra("bundle_web_access_file_enable", fileAccessEnable)
                putExtra("bundle_web_auto_title", autoTitle)
            }
            // 重置BackManager
            (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(BackManager.instance)
            BackManager.instance.reset()
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(BackManager.instance)

            ActivityUtils.startIntent(context, intent)
        }

        /*
        create intent
         */
        fun createIntent(
            context: Context,
            url: String,
            toolbar: Boolean = true,
            title: String = "",
            loadingStyle: String = "PROGRESS",
            fileAccessEnable: Boolean = false,
            autoTitle: Boolean = true,
            checkVerifyList: Boolean = true
        ): Intent {
            // Returns the intent for the caller to start; the BackManager reset happens here, when
            // the intent is built, even if it is never started.
            val intent = Intent(context, BardActivity::class.java).apply {
                putExtra("bundle_web_url", url)
                putExtra("bundle_web_toolbar", toolbar)
                if (title.isNotBlank()) {
                    putExtra("bundle_title", title)
                }
                putExtra("bundle_web_loading_style", loadingStyle)
                putExtra("bundle_web_access_file_enable", fileAccessEnable)
                putExtra("bundle_web_auto_title", autoTitle)
                putExtra("bundle_web_check_verify_list", checkVerifyList)
            }
            // 重置BackManager
            (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(BackManager.instance)
            BackManager.instance.reset()
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(BackManager.instance)

            return intent
        }
    }
}
