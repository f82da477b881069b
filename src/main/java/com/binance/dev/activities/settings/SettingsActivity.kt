/*
 * Runs the settings screen: rows for clearing the cache, opening About and Notifications, a
 * dark-mode switch and a feedback row that uploads logs. initData observes
 * NotificationSwitchLiveData and stores its flag in notificationEnabled, which onResume reads
 * again with the system notification permission to show ON or OFF. onResume also shows the
 * notifications row only while the SDK login is active. initListeners fills in the version name
 * and the current cache size. Both dialogs are shown with the same fragment tag.
 */
package com.binance.dev.activities.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import com.binance.dev.R
import com.binance.dev.activities.about.AboutActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.viewmodel.ViewModelAgent
import com.binance.dev.base.storage.campaign
import com.binance.dev.base.storage.getDarkModeEnable
import com.binance.dev.base.storage.getUniqueId
import com.binance.dev.base.storage.getTouchIdEnable
import com.binance.dev.base.storage.setDarkModeEnable
import com.binance.dev.base.storage.userId
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.CacheUtils
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.notification.NotificationSwitchLiveData
import com.binance.dev.pojo.NofiticationsSwitch
import com.binance.us.hydrogen.utils.ActivityUtils
import com.binance.imageloader.ImageLoader2
import com.components.basic.dialogs.BncCommonDialog
import com.dianping.logan.Logan
import storage.prefs.SharedPreferenceManager
import java.text.SimpleDateFormat
import java.util.Locale

class SettingsActivity : BaseAppActivity() {
    private var cleanCacheLayout: RelativeLayout? = null
    private var cacheSizeText: TextView? = null
    private var aboutLayout: RelativeLayout? = null
    private var notificationsLayout: RelativeLayout? = null
    private var darkSkinSwitch: SwitchCompat? = null
    private var feedbackLayout: RelativeLayout? = null
    private var notificationsStatusText: TextView? = null
    private var versionText: TextView? = null
    private var notificationEnabled = false
    /**
     * Built on the first feedback tap and reused for later taps.
     */
    private var settingsDialog: BncCommonDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_settings
    override fun getPageName(): String = javaClass.simpleName
    override fun hasToolbar(): Boolean
        = true

    /**
     * Produces the day string sent with the log upload; Locale.US keeps the digits in ASCII.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun initData() {
        super.initData()
        this.withViewModelAgent { dca: ViewModelAgent ->
            (dca.getViewModel(NotificationSwitchLiveData::class.java) as NotificationSwitchLiveData?)?.observe(this,
                { nofiticationsSwitch: NofiticationsSwitch? ->
                    if (nofiticationsSwitch != null) {
                        // Kept in a field so onResume can recompute the label without a new
                        // emission.
                        notificationEnabled = nofiticationsSwitch.notificationEnable
                        // ON needs both the system-level permission and the observed flag; for
                        // example, a true flag with notifications blocked in system settings still
                        // shows OFF.
                        if (NotificationManagerCompat.from(this)
                                .areNotificationsEnabled() && notificationEnabled
                        ) {
                            if (notificationsStatusText != null) {
                                notificationsStatusText!!.text =
                                    resources.getString(R.string.ON)
                            }
                        } else {
                            if (notificationsStatusText != null) {
                                notificationsStatusText!!.text =
                                    resources.getString(R.string.OFF)
                            }
                        }
                    }
                })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val title: String = resources.getString(R.string._setting)
        super.setTitle(title)
        cleanCacheLayout = findViewById(R.id.rlCleanCache)
        cacheSizeText = findViewById(R.id.tvCacheSize)
        aboutLayout = findViewById(R.id.rlAbout)
        notificationsLayout = findViewById(R.id.rlNotifications)
        darkSkinSwitch = findViewById(R.id.darkSkin)
        feedbackLayout = findViewById(R.id.rlFeedback)
        notificationsStatusText = findViewById(R.id.tvNotifications)
        versionText = findViewById(R.id.tvVersion)
        // Nothing is cleared until the dialog's right button is pressed.
        cleanCacheLayout?.setOnClickListener { view: View? ->
            val appInfo = AppInfo
            val dialog = BncCommonDialog(title = appInfo.getString2(R.string.clean_cache),
                content = appInfo.getString2(R.string.clean_cache_description),
                leftButtonText = appInfo.getString2(R.string.cancel),
                rightButtonText = appInfo.getString2(R.string.clear),
                rightClickListener = {
                            try {
                                // Clears the in-memory image cache, then the cache handled by
                                // CacheUtils; the label is set to zero without measuring the size
                                // again.
                                ImageLoader2.clearMemoryCache()
                                CacheUtils.clearCache(this)
                                if (cacheSizeText != null) {
                                    cacheSizeText!!.text =
                                        getString(R.string.zero_mb)
                                }
                                SharedPreferenceManager.getInstance().campaign
                            } catch (e: Exception) {
                                // On an exception the label keeps its old value and only a log
                                // line is written.
                                AppLogger.logDefault(e.toString())
                            }
                },
                )
            dialog.show(supportFragmentManager, SETTINGS_DIALOG_TAG)
        }
        aboutLayout?.setOnClickListener { view: View? ->
            ActivityUtils.openActivity(this,
                AboutActivity::class.java)
        }
        notificationsLayout?.setOnClickListener { view: View? ->
            ActivityUtils.openActivity(this,
                NotificationsActivity::class.java)
        }
        if (darkSkinSwitch != null) {
            // Set before the listener is attached, so restoring the stored value does not fire it.
            darkSkinSwitch!!.isChecked = SharedPreferenceManager.getInstance().getDarkModeEnable()
        }
        darkSkinSwitch?.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (buttonView!!.isPressed) {
                    if (isChecked) {
                        // Both branches use the same order: set the global night mode, store the
                        // choice, apply it, recreate, then broadcast. The preference is written
                        // before recreate so that the rebuilt screen reads the new value when it
                        // restores the switch.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        SharedPreferenceManager.getInstance().setDarkModeEnable(true)
                        delegate!!.applyDayNight()
                        recreate()
                        sendBroadcastAction("bc_day_night")
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        SharedPreferenceManager.getInstance().setDarkModeEnable(false)
                        delegate!!.applyDayNight()
                        recreate()
                        sendBroadcastAction("bc_day_night")
                    }
                }
            })
        feedbackLayout?.setOnClickListener { view: View? ->
            if (settingsDialog == null) {
                val touchIdTemp = SharedPreferenceManager.getInstance().getTouchIdEnable()
                Logan.w("get touchId sp value: $touchIdTemp", 2)
                val appInfo = AppInfo
                // The right button uploads logs for today's date through Logan.s, along with the
                // package name, user id, unique id and version code and name.
                settingsDialog = BncCommonDialog(title = appInfo.getString2(R.string.enable_system_feedback),
                    content = appInfo.getString2(R.string.feedback_note),
                    leftButtonText = appInfo.getString2(R.string.cancel),
                    rightButtonText = appInfo.getString2(R.string.enable),
                    rightClickListener = {
                        val date =
                            dateFormat.format(System.currentTimeMillis())
                        Logan.s(
                            "https://log-upload.example/logan/upload.json",
                            date,
                            packageName,
                            SharedPreferenceManager.getInstance().userId,
                            SharedPreferenceManager.getInstance().getUniqueId(),
                            appInfo.getVersionCode().toString(),
                            appInfo.getVersionName()
                        ) { code: Int, data: ByteArray? ->
                            if (code == 200) {
                                // Only a 200 code gives feedback; other codes are ignored without
                                // any message. The toast is posted with runOnUiThread so it
                                // appears on the main thread whatever thread the callback arrives
                                // on.
                                runOnUiThread { showToast(getString(R.string.success)) }
                            }
                        }
                    }
                )
                settingsDialog!!.setRightBtnColor(R.color.grey_0)
            }
            if (settingsDialog != null) {
                settingsDialog!!.show(supportFragmentManager, SETTINGS_DIALOG_TAG)
            }
        }
    }

    protected override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from system settings after changing the permission
        // updates the label. notificationEnabled stays false until the first emission, so the
        // label reads OFF before then.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled() && notificationEnabled) {
            if (notificationsStatusText != null) {
                notificationsStatusText!!.text = resources.getString(R.string.ON)
            }
        } else {
            if (notificationsStatusText != null) {
                notificationsStatusText!!.text = resources.getString(R.string.OFF)
            }
        }
        // The notifications row is shown only when the SDK reports a login and hidden (GONE)
        // otherwise.
        if (LoginStateHelper.isSdkLoggedIn()) {
            val notificationLayout = findViewById<View>(R.id.rlNotifications)
            if (notificationLayout != null) {
                notificationLayout.visibility = View.VISIBLE
            }
        } else {
            val notificationLayout = findViewById<View>(R.id.rlNotifications)
            if (notificationLayout != null) {
                notificationLayout.visibility = View.GONE
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        if (versionText != null) {
            versionText!!.text = AppInfo.getVersionName()
        }
        try {
            // Size in bytes; zero or negative shows the zero-MB text.
            val cacheSize: Long = CacheUtils.getCacheSize(this)
            AppLogger.logDebug("cacheSize",cacheSize.toString())
            if (cacheSize <= 0) {
                if (cacheSizeText != null) {
                    cacheSizeText!!.text = resources.getString(R.string.zero_mb)
                }
            } else {
                // Bytes to megabytes: 5,242,880 / 1024 / 1024 = 5.0, which is passed as a string
                // to FormatUtils.formatString with 2 before being placed in the format_mb text.
                val f = cacheSize / 1024.0f / 1024.0f
                if (cacheSizeText != null) {
                    cacheSizeText!!.text =
                        resources.getString(R.string.format_mb,
                            FormatUtils
                                .formatString(f.toString(), 2))
                }
            }
        } catch (e: Exception) {
            // If measuring fails, the label keeps its layout text and only a log line is written.
            AppLogger.logDefault(e.toString())
        }
    }

    companion object {
        /**
         * Shared by the clean-cache and feedback dialogs when they are shown.
         */
        private const val SETTINGS_DIALOG_TAG = "SETTINGS_DIALOG_TAG"
    }
}
