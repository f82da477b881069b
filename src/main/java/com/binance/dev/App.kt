/*
 * Serves as the application class: it sets up storage, logging, crash reporting, hybrid WebView
 * bridges, performance monitoring, push and secure storage, then reacts to the app moving between
 * foreground and background. Startup splits by process: a process whose name differs from the
 * package name only initialises push, while the main process runs the full onCreate sequence. The
 * order of that sequence matters, because later steps read the shared preferences set up early and
 * call through instance. After startup, an ActivityTracker listener runs a server-upgrade check on
 * each return to the foreground. That check either opens the upgrade screen or goes on to schedule
 * monitors or show the unlock screen, and session state is refreshed when the user leaves.
 */
package com.binance.dev

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.binance.bard.BardSdk
import com.binance.bard.BardConfig
import com.binance.bard.webpolicy.PolicyRegistry
import com.binance.bard.webview.WebViewPool
import com.binance.dev.activities.gesture.GestureActivity
import com.binance.dev.activities.screenlock.ScreenLockActivity
import com.binance.dev.activities.touchid.TouchIdActivity
import com.binance.dev.base.baseext.BaseViewCallback
import com.binance.dev.base.common.AppState
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.CommonHeaders
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.isGestureEnable
import com.binance.dev.base.storage.getDarkModeEnable
import com.binance.dev.base.storage.getUniqueId
import com.binance.dev.base.storage.isServerUpgradeDue
import com.binance.dev.base.storage.isTouchIdEnable
import com.binance.dev.base.storage.setSystemCountry
import com.binance.dev.base.storage.setServerUpgradeStatus
import com.binance.dev.base.storage.setServerUpgradeTime
import com.binance.dev.base.storage.setUniqueId
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.ExceptionReporter
import com.binance.dev.base.util.timer.TimeKeeper
import com.binance.dev.bridge.LoggedUserInfoBridge
import com.binance.dev.bridge.LoginCheckBridge
import com.binance.dev.hybrid.handlers.BackBridge
import com.binance.dev.hybrid.handlers.BroadcastBridge
import com.binance.dev.hybrid.handlers.FetchBridge
import com.binance.dev.hybrid.handlers.IsLoggedBridge
import com.binance.dev.hybrid.handlers.LoadingBridge
import com.binance.dev.hybrid.handlers.OpenLinkBridge
import com.binance.dev.hybrid.handlers.RiskTokenBridge
import com.binance.dev.hybrid.handlers.SetTitleBridge
import com.binance.dev.hybrid.handlers.ToastBridge
import com.binance.dev.hybrid.handlers.TransferResultBridge
import com.binance.dev.hybrid.hosts.VerifiedListRule
import com.binance.dev.hybrid.hosts.WhiteListRule
import com.binance.dev.metrics.BlockDataReporter
import com.binance.dev.metrics.FpsDataReporter
import com.binance.dev.metrics.FrameDataReporter
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.CheckServerUpgradeBean
import com.binance.dev.pushroute.PushTagManager
import com.binance.heimerdinger.MonitorConfig
import com.binance.heimerdinger.MonitorManager
import com.binance.heimerdinger.delay.MultipleDelay
import com.binance.heimerdinger.fps.FpsMonitor
import com.binance.hydrogen.push.Push
import com.binance.hydrogen.push.jpush.JPushHostConfig
import com.binance.hydrogen.storage.security.SecureStorage
import com.binance.imageloader.ImageLoader2
import com.binance.imageloader.ImageLoaderConfig
import com.binance.imageloader.glide.GlideImageLoader
import com.binance.imageloader.glide.GlideModule
import com.bumptech.glide.Glide
import com.binance.market.sdk.util.PortfolioHelper
import com.binance.us.hydrogen.utils.ActivityUtils
import com.binance.us.hydrogen.utils.UniqueIdUtil
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.CompositeDisposable
import storage.prefs.SharedPreferenceManager
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Abstract so that subclasses can fill in the hooks onBeforeInit, onAfterInit and onAppReady, and
 * can override isInitSkipped, which also sets AppInfo.debugEnabled.
 */
abstract class App : Application(), BaseViewCallback {

    /**
     * Assigned only on the main-process path of onCreate, so it stays null in other processes and
     * onRetry then does nothing.
     */
    private var initService: InitService? = null

    /**
     * Volatile so that a write made on one thread is seen by onRetry on another.
     */
    @Volatile
    var initialized: Boolean = false

    companion object {
        private lateinit var mApplication: App

        /**
         * Backed by a lateinit field that is set only on the main-process path of onCreate, so
         * reading it earlier, or in a push-only process, throws
         * UninitializedPropertyAccessException.
         */
        val instance: App
            get() = mApplication
    }

    /**
     * Blocks the caller until the init service has finished, and only while initialized is false.
     */
    override fun onRetry() {
        if (!initialized) {
            initService?.join() // wait for the init service to finish
        }
    }

    override fun attachBaseContext(base: Context?) {
        TimeKeeper.touch()
        // set Locale before attach context
        Locale.setDefault(AppInfo.locale)
        super.attachBaseContext(base)
    }


    override fun onCreate() {
        AppContext.init(this)
        // With the default isInitSkipped this is false; a subclass that returns true turns debug
        // on.
        AppInfo.debugEnabled = isInitSkipped()
        // A null process name also differs from packageName, so a failed lookup sends startup down
        // the push-only path.
        if (packageName != getCurrentProcessName()) {
            initPushProcess()
            super.onCreate()
            return
        }
        // Set before any step that calls through instance, which includes initBard,
        // getOrCreateUniqueId and initSecurityStorage.
        mApplication = this
        onBeforeInit()
        super.onCreate()

        // init shared preference
        SharedPreferenceManager.initialize(applicationContext, "binance-sp",
                Context.MODE_PRIVATE)

        // init unique id
        getOrCreateUniqueId()
        // Needs the preference manager initialized above, because it reads or stores the unique id
        // there before tagging crash reports with it.
        initCrashlytics()

        // Applied before any activity is created, so the first screen already uses the stored
        // theme.
        applyNightMode()
        initLogan()
        initBard(instance)
        initHeimerdinger()
        initSecurityStorage()
        // Runs in parallel with the rest of onCreate; onRetry waits on it with join.
        initService = InitService().apply {
            start()
        }

        // The tracker must be registered before observeAppState adds its listener, otherwise no
        // transitions would be delivered.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance())

        initLocale()

        onAfterInit()
        // Sets AppState.isAppReady from the stored lock settings, which lockIfRequired checks
        // later.
        updateSessionState()
        observeAppState()

        ImageLoader2.init(
                this,
                ImageLoaderConfig(
                        GlideImageLoader(CommonHeaders.getRefererHeaders())
                )
        )
        // The image loader's Glide module (OkHttp with the app's headers) is registered here, as
        // no annotation processor generates the Glide app module.
        Glide.get(this).let { GlideModule().registerComponents(this, it, it.registry) }
        onAppReady()
    }


    private fun observeAppState() {
        // In both callbacks, state 1 means entering the foreground and any other value means
        // leaving it.
        ActivityTracker.getInstance().addListener(object : ActivityTracker.ForegroundListener {
            override fun onForeground(state: Int) {
                if (state == 1) {
                    checkServerUpgrade {
                        // These ids match the filters that initHeimerdinger registers, so
                        // scheduling only starts once the upgrade check has passed.
                        MonitorManager.getInstance().schedule(11)
                        MonitorManager.getInstance().schedule(22)
                        MonitorManager.getInstance().schedule(33)
                        PortfolioHelper.loadFromDisk()
                    }
                    AppLogger.logWarning("MainApp",
                            "app enter foreground")
                } else {
                    // On leaving, FPS sampling stops and portfolio data is written to disk, which
                    // pairs with the loadFromDisk call on return.
                    FpsMonitor.stop()

                    PortfolioHelper.saveToDisk()
                    Logan.f()
                    AppLogger.logWarning("MainApp",
                            "app enter background")
                }
            }

            override fun onBackground(state: Int) {
                if (state == 1) {
                    checkServerUpgrade {
                        // The unlock screen is shown only if no upgrade screen was opened, because
                        // checkServerUpgrade skips this callback in that case.
                        lockIfRequired()
                    }
                    AppLogger.logWarning("MainApp",
                            "user enter foreground")
                } else {
                    // Picks up lock settings the user may have changed, so the next return to the
                    // foreground uses current values.
                    updateSessionState()
                    AppLogger.logWarning("MainApp",
                            "user enter background")
                }
            }
        })
    }

    fun lockIfRequired() {
        // isAppReady is true only when touch id or gesture lock is enabled; a handled deep link
        // suppresses the lock.
        if (AppState.isAppReady && !AppState.isDeepLinkHandled) {
            launchUnlockScreen()
        }
    }

    open fun onBeforeInit() {}

    open fun onAfterInit() {}

    open fun onAppReady() {}

    open fun isInitSkipped(): Boolean = false

    private fun initLocale() {
        val locale = AppInfo.locale
        SharedPreferenceManager.getInstance().setSystemCountry(locale.country)

        // The system country is still stored, but the app language is always taken from Locale.US,
        // which is "en".
        val binanceLocale = Locale.US

        AppInfo.language = binanceLocale.language
    }

    /**
     * If applySchedulers yields null, nothing subscribes and onComplete never runs; a null bean on
     * success skips the checks and calls onComplete.
     */
    private fun checkServerUpgrade(onComplete: () -> Unit = {}) {
        RepositoryCentral.configRepo.checkServerUpgrade()
                .applySchedulers()
                ?.subscribeWith(object : BaseObserver<CheckServerUpgradeBean>() {
                    override fun onSuccess(checkServerUpgradeBean: CheckServerUpgradeBean?) {
                        checkServerUpgradeBean?.apply {
                            val upgradeStatus = upgrade
                            val upgradeStartTime = this.upgradeStartTime
                            // Example: upgrade true with a start time one hour ahead stores both
                            // values and calls onComplete; once now passes the start time, a later
                            // check opens UpgradeServerActivity instead.
                            val now = System.currentTimeMillis()
                            val sP = SharedPreferenceManager.getInstance()

                            // Refresh server upgrade status & upgrade time first
                            sP.setServerUpgradeStatus(upgradeStatus)
                            sP.setServerUpgradeTime(upgradeStartTime)

                            // Server upgrade started
                            if (upgradeStatus && now >= upgradeStartTime) {
                                // Starting an activity from the application context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                startActivity(Intent(this@App,
                                        UpgradeServerActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                })
                                // Returns without calling onComplete, so monitors and the lock
                                // screen are not started while the upgrade screen is up.
                                return
                            }
                        }

                        onComplete()
                    }

                    override fun onError(e: Throwable) {
                        // When the request fails, the decision falls back to the stored upgrade
                        // state through isServerUpgradeDue.
                        if (isServerUpgradeDue()) {
                            startActivity(Intent(this@App,
                                    UpgradeServerActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        } else {
                            onComplete()
                        }
                    }
                })
                ?.let { CompositeDisposable().add(it) }
    }

    private fun updateSessionState() {
        // True when either unlock method is enabled in preferences.
        AppState.isAppReady = SharedPreferenceManager.getInstance()
                .run { isTouchIdEnable(this) || isGestureEnable(this) }
    }

    /**
     * Gives the WebView its own data directory outside the main process on Android P and above.
     */
    private fun configureWebView(context: Context) {
        // From Android P, WebViews in different processes of one app may not share a data
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!AppInfo.isCurrentProcess(context)) {
                var processName = AppInfo.getCurrentProcessName(context)
                // If the process name cannot be found, a fixed suffix is used instead.
                if (processName == null) {
                    processName = "binance-us"
                }
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * The first call generates the id and stores it, and later calls return the stored value, so
     * the two calls in onCreate give the same id.
     */
    private fun getOrCreateUniqueId(): String {
        val sPManger = SharedPreferenceManager.getInstance()
        var uniqueId = sPManger.getUniqueId()
        if (uniqueId.isBlank()) {
            uniqueId = UniqueIdUtil.getUniqueId(instance)
            sPManger.setUniqueId(uniqueId)
        }
        return uniqueId
    }

    /**
     * Returns null when the ActivityManager or its process list is unavailable, or when no entry
     * matches this pid.
     */
    private fun getCurrentProcessName(): String? {
        val pid = Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }

        return null
    }

    /**
     * Each addBridge maps a name used by web pages to the handler that runs it.
     */
    private fun initBard(context: Context) {
        val configList = BardConfig.Builder()
                .setName("1.0.0")
                .setDebug(false)
                .setDataDirectorySuffix("bard-binance")
                .addBridge("toast", ToastBridge())
                .addBridge("setTitle", SetTitleBridge())
                .addBridge("back", BackBridge())
                .addBridge("broadcast", BroadcastBridge())
                .addBridge("stopLoading", LoadingBridge())
                .addBridge("open", OpenLinkBridge())
                .addBridge("fetch", FetchBridge())
                .addBridge("ensureLogged", LoginCheckBridge())
                .addBridge("isLogged", IsLoggedBridge())
                .addBridge("getUserInfo", LoggedUserInfoBridge())
                .addBridge("addDebitCard", TransferResultBridge())
                .addBridge("verifyDebitCard", RiskTokenBridge())
                .setCacheVersion(1).build()
        // A RuntimeException from init, warm-up or the data directory setup is caught and startup
        // continues. The policy registry below is still installed.
        try {
            BardSdk.getInstance().init(instance, configList)
            WebViewPool.getInstance().warmUp()
            configureWebView(context)
        } catch (e: RuntimeException) {
            //ignore
        }

        // The host rules apply whether or not the SDK setup above threw.
        val policyRegistry = PolicyRegistry()
        policyRegistry.setPolicies(
                listOf(
                        VerifiedListRule(),
                        WhiteListRule()
                )
        )
        BardSdk.getInstance().setPolicyRegistry(policyRegistry)
    }

    private fun initCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()

        crashlytics.setCrashlyticsCollectionEnabled(true)
        crashlytics.setUserId(getOrCreateUniqueId())
    }

    private fun initHeimerdinger() {
        // The filter ids 11, 22 and 33 are the ones scheduled in the foreground listener; id 33
        // also gets a MultipleDelay reporter.
        val monitorConfig = MonitorConfig.MonitorConfigBuilder()
                .setEnabled(false)
                .setBenchmarkInterval(5, TimeUnit.MINUTES)
                .setE2eTimeout(5, TimeUnit.SECONDS)
                .setDebug(true)
                .addFilter(11, FrameDataReporter())
                .addFilter(22, FpsDataReporter())
                .addFilter(33, BlockDataReporter())
                .build()
        MonitorManager.getInstance().init(monitorConfig)
        MonitorManager.getInstance().registerReporter(33,
                MultipleDelay(2))
        MonitorManager.getInstance().start()
    }

    private fun initLogan() {
        // getExternalFilesDir returns null when shared storage is unavailable, so logs then go to
        // internal storage.
        val externalFilesDir = getExternalFilesDir(null) ?: filesDir
        val config = LoganConfig.Builder()
        config.setCachePath(filesDir.absolutePath)
        config.setPath(externalFilesDir.absolutePath + File.separator + "logan_v1")
        config.setEncryptKey16("LOGAN_KEY_16BYTE".toByteArray())
        config.setEncryptIV16("LOGAN_KEY_16BYTE".toByteArray())
        Logan.init(config.build())
        Logan.setDebug(false)
        // Protocol status codes are forwarded to the app log with tag MainApp.
        Logan.setOnLoganProtocolStatus { cmd, code ->
            AppLogger.logWarning("MainApp",
                    "clogan > cmd : $cmd | code : $code")
        }
    }

    /**
     * Public entry point used by onCreate for processes other than the main one.
     */
    fun initPushProcess() {
        initPush()
    }

    private fun initPush() {
        // Firebase is initialised here explicitly, since a push-only process returns from onCreate
        // before any other setup.
        FirebaseApp.initializeApp(this)
        Push.setDebug(false)
        Push.init(this, JPushHostConfig(null, null, null, "gateway-host.example").apply {
            reportUrl = "https://metrics-host.example:443/v3/report"
            // The port is taken from PushTagManager.randomPushPort each time push is initialised.
            defaultPort = PushTagManager.randomPushPort
        })
    }

    private fun initSecurityStorage() {
        // The listener is set first so that errors raised by the key store calls below can reach
        // ExceptionReporter.
        SecureStorage.getInstance().setListener { e ->
            ExceptionReporter.reportThrowable(e)
        }
        SecureStorage.getInstance().initKeyStore(true)
        try {
            // A failure to create the key is reported and swallowed, and startup continues.
            SecureStorage.getInstance().createKey(instance, "binance")
        } catch (e: Exception) {
            ExceptionReporter.reportThrowable(e)
        }
    }

    private fun applyNightMode() {
        val sp = SharedPreferenceManager.getInstance()
        if (sp.getDarkModeEnable()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    /**
     * User is reopening the app, unlock it if needed
     * with pattern lock or touch id
     */
    fun launchUnlockScreen() {
        val sp = SharedPreferenceManager.getInstance()
        val enableTouchId = isTouchIdEnable(sp)
        val enableGesture = isGestureEnable(sp)
        // Both enabled opens the combined ScreenLockActivity, only one opens its own screen, and
        // neither does nothing.
        if (enableTouchId && enableGesture) {
            startScreenLock()
        } else if (enableTouchId) {
            startTouchId()
        } else if (enableGesture) {
            startGestureLock()
        }
    }

    private fun startGestureLock() {
        val intent = Intent(this, GestureActivity::class.java)
        intent.putExtra("CheckMode", 2)
        ActivityUtils.startIntentInNewTask(this, intent)
    }

    private fun startScreenLock() {
        val intent = Intent(this, ScreenLockActivity::class.java)
        ActivityUtils.startIntentInNewTask(this, intent)
    }

    private fun startTouchId() {
        val intent = Intent(this, TouchIdActivity::class.java)
        ActivityUtils.startIntentInNewTask(this, intent)
    }
}
