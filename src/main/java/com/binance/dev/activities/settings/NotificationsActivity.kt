/*
 * Shows the notification settings screen: a master switch plus a list of per-category option
 * switches held by NotificationOptionAdapter. Server state arrives through
 * NotificationSwitchLiveData, observed from initBeforeCreate, and onNotificationsLoaded rebuilds
 * the option list, pushes the enabled tags to PushTagManager and sets the switches. Each user
 * toggle goes to updateNotificationSwitch, which sends the change to the account repository and,
 * on success, posts the returned state back into the same live data, so the screen redraws from
 * server results. The master switch shows on only when the system allows notifications and the
 * server flag is set, and onResume checks this again.
 */
package com.binance.dev.activities.settings

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.DataCentral
import com.binance.datacentral.ValueCallback2
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.notification.NotificationSwitchLiveData
import com.binance.dev.pojo.NofiticationsSwitch
import com.binance.dev.pojo.NotificationOption
import com.binance.dev.pushroute.PushTagManager
import com.components.basic.dialogs.BncCommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationsActivity : BaseAppActivity() {

    override fun getPageName(): String = javaClass.simpleName

    // 通知开关当前状态
    private var notificationEnabled: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_notifications
    private var recyclerView: RecyclerView? = null
    private var notificationSwitch: SwitchCompat? = null
    private var adapter: NotificationOptionAdapter? = null

    override fun hasToolbar(): Boolean = true

    /**
     * Opens the system notification settings for this app: on Android 8.0 and later it uses the
     * platform action with the package extra, and below that it uses the same action string with
     * the app_package and app_uid extras.
     */
    private fun openAppNotificationSettings() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
        } else {
            // android 8.0以下
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        startActivity(intent)
    }

    /**
     * 统一设置所有通知配置项的可用状态
     */
    private fun updateItemsEnabled(isEnable: Boolean) {
        // Sets the enable flag on every option and then redraws; with a null or empty option list
        // only the redraw happens.
        if (isEnable) {
            if (adapter?.options != null && adapter?.options?.isNotEmpty() == true) {
                for (option: NotificationOption in adapter?.options!!) {
                    option.enable = true
                }
            }
        } else {
            if (adapter?.options != null && adapter?.options?.isNotEmpty() == true) {
                for (option: NotificationOption in adapter?.options!!) {
                    option.enable = false
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Turning on first checks the system-level permission: if notifications are blocked, no
     * request is sent and the dialog points the user to settings instead. Turning off always sends
     * the request, and both cases use the funcType All.
     */
    private fun handleMasterToggle(toOpen: Boolean) {
        if (toOpen) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                updateNotificationSwitch("All", true)
            } else {
                showPermissionDialog()
            }
        } else {
            updateNotificationSwitch("All", false)
        }
    }

    /**
     * Per-option changes send the option's abbr as funcType.
     */
    private fun handleOptionToggle(ni: NotificationOption, toOpen: Boolean) {
        updateNotificationSwitch(ni.abbr, toOpen)
    }

    /**
     * Sends funcType and open as a map; the request runs on the io scheduler and its result is
     * handled on the main thread.
     */
    private fun updateNotificationSwitch(funcType: String, open: Boolean) {
        val param = mapOf(
            "funcType" to funcType,
            "open" to open
        )
        // If the repository returns null, nothing is sent and no progress dialog appears.
        RepositoryCentral.accountRepo.updateNotificationSwitch(param)?.let {
            it.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<NofiticationsSwitch>() {

                    // On failure only the dialog is hidden; because the master switch was reverted
                    // before the call, it keeps showing the old state.
                    override fun onFailure(e: Throwable) {
                        hideProgressDialog()
                    }

                    override fun onSuccess(ns: NofiticationsSwitch?) {
                        hideProgressDialog()
                        if (ns != null) {
                            // Posting here feeds the observer registered in initBeforeCreate,
                            // which calls onNotificationsLoaded; a null result leaves the screen
                            // unchanged.
                            DataCentral.instance.getOrCreate<NotificationSwitchLiveData>(
                                NotificationSwitchLiveData::class.java
                            )?.postValue(ns)
                        }
                    }
                })?.apply {
                    // The progress dialog appears right after subscribing, and the subscription is
                    // kept in disposables.
                    showProgressDialog()
                    disposables?.add(this)
                }
        }
    }

    /**
     * Asks the user to enable notifications in system settings; only the right button acts,
     * opening them through openAppNotificationSettings.
     */
    private fun showPermissionDialog() {
        val permissionDialog = BncCommonDialog(
            AppInfo.getString2(R.string.check_alert_title),
            AppInfo.getString2(R.string.check_alert_message),
            AppInfo.getString2(R.string.temporary_no),
            AppInfo.getString2(R.string.go_setting),
            rightClickListener = {
                openAppNotificationSettings()
            }
        )
        permissionDialog.setRightBtnColor(R.color.grey_0)
        permissionDialog.show(supportFragmentManager, "notificationDialog")
    }


    /**
     * Rebuilds the option list from the server result and syncs the push tags and switches. For
     * example, AS shown and on, PA hidden, and TN shown and off give the options AS and TN and the
     * tags {AS}. If switchList is null or empty, the old options stay, but an empty tag set is
     * still pushed.
     */
    fun onNotificationsLoaded(result: NofiticationsSwitch) {
        // Stored so onResume can re-evaluate the master switch without a new load.
        notificationEnabled = result.notificationEnable
        //启用的tag集合
        var tags: Set<String> = mutableSetOf()
        if (result.switchList?.isNotEmpty() == true) {
            //清空数组
            adapter?.options?.clear()
            for (switch: NotificationOption in result.switchList!!) {
                if (!switch.show) {
                    //不显示的开关跳过
                    continue
                }
                adapter?.options?.add(switch)
                if (switch.status) {//假如显示开关为打开状态，则添加到启用的tag集合
                    tags = tags + switch.abbr
                }
            }
            adapter?.notifyDataSetChanged()
        }
        PushTagManager.setTags(AppContext.application, tags)
        // The master switch and item enabling need both the system permission and the server flag;
        // if either is off, every option is disabled.
        if (NotificationManagerCompat.from(this)
                .areNotificationsEnabled() && notificationEnabled
        ) {
            notificationSwitch?.isChecked = true
            updateItemsEnabled(true)
        } else {
            notificationSwitch?.isChecked = false
            updateItemsEnabled(false)
        }
    }


    override fun initBeforeCreate() {
        super.initBeforeCreate()
        // Registers the observer before the view is created, so results posted by
        // updateNotificationSwitch reach onNotificationsLoaded; null values are ignored.
        withViewModelAgent { dca ->
            dca.getViewModel(NotificationSwitchLiveData::class.java)?.observeResult(
                this@NotificationsActivity,
                object : ValueCallback2<NofiticationsSwitch> {
                    override fun onValue(ns: NofiticationsSwitch?) {
                        if (ns != null) {
                            onNotificationsLoaded(ns)
                        }
                    }
                })
        }
    }

    /**
     * Sets up the title, the vertical list with dividers and the adapter, whose toggle listener
     * forwards to handleOptionToggle; the list stays empty until onNotificationsLoaded fills it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val title = resources.getString(R.string._notifications)
        this.setTitle(title)

        notificationSwitch = findViewById(R.id.sc_notifications)
        recyclerView = findViewById(R.id.notiRecyclerView)

        recyclerView?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        recyclerView?.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(AppInfo.getColor(R.color.secondary_divider)),
                resources.getDimensionPixelSize(R.dimen.dp_0_5),
                resources.getDimensionPixelOffset(R.dimen.default_list_item_padding)
            )
        )

        adapter = NotificationOptionAdapter()
        adapter?.listener = object : NotificationOptionAdapter.OptionChangeListener {
            override fun onOptionToggled(ni: NotificationOption, toOpen: Boolean) {
                handleOptionToggle(ni, toOpen)
            }
        }

        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Checks again on every resume because the user may have changed the system permission in
        // settings, for example after the permission dialog.
        if (NotificationManagerCompat.from(this)
                .areNotificationsEnabled() && notificationEnabled
        ) {
            notificationSwitch?.isChecked = true
            updateItemsEnabled(true)
        } else {
            notificationSwitch?.isChecked = false
            updateItemsEnabled(false)
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {

        // The isPressed check limits this to user taps, so the isChecked writes in
        // onNotificationsLoaded and onResume send no request.
        notificationSwitch?.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) {
                // Undoes the visual flip so the switch changes only when a server result arrives,
                // while checked still carries the requested state.
                notificationSwitch?.isChecked = !(notificationSwitch?.isChecked!!)
                handleMasterToggle(checked)
            }
        }
    }
}
