/*
 * Serves as a blocking screen while the server may be under upgrade. Each time it resumes, it asks
 * the config repository for the upgrade state. It stores the returned flag and start time in
 * shared preferences, then opens MainActivity and finishes once no upgrade is in force. Back is
 * ignored, so this check is the only way out. The subscription goes into disposables so it can be
 * released with the activity.
 */
package com.binance.dev

import android.os.Bundle
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.isServerUpgradeDue
import com.binance.dev.base.storage.setServerUpgradeStatus
import com.binance.dev.base.storage.setServerUpgradeTime
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.CheckServerUpgradeBean
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager

class UpgradeServerActivity : BaseAppActivity() {
    override fun hasToolbar(): Boolean = showToolbar
    private val className: String = this::class.java.simpleName
    private var layoutId = R.layout.activity_upgrade_server
    private val showToolbar: Boolean = false
    override fun getPageName(): String = className

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initListeners(savedInstanceState: Bundle?){
    }

    override fun onBackPressed() {
        // disable back button
    }

    /**
     * Checking in onResume repeats the request every time the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        checkServerUpgrade()
    }


    private fun checkServerUpgrade() {
        RepositoryCentral.configRepo.checkServerUpgrade().applySchedulers()
            ?.subscribeWith(object: BaseObserver<CheckServerUpgradeBean?>() {
                override fun onError(error: Throwable) {
                    // When the request fails, the previously stored state decides the outcome: the
                    // user leaves only if isServerUpgradeDue reports no upgrade due.
                    if (!isServerUpgradeDue()) {
                        ActivityUtils.openActivity(this@UpgradeServerActivity, MainActivity::class.java)
                        finish()
                    }
                }

                override fun onSuccess(bean: CheckServerUpgradeBean?) {
                    // A null bean counts as not upgrading, with start time 0, so the user
                    // proceeds.
                    val isUpgrading = bean?.upgrade ?: false
                    val upgradeStartTime = bean?.upgradeStartTime ?: 0L
                    val timeStamp = System.currentTimeMillis()
                    SharedPreferenceManager.getInstance().setServerUpgradeStatus(isUpgrading)
                    SharedPreferenceManager.getInstance().setServerUpgradeTime(upgradeStartTime)

                    // Example: upgrade true with start time one minute ahead makes timeStamp
                    // smaller, so the user proceeds; upgrade true with start time 0 keeps them
                    // here.
                    if (!isUpgrading || timeStamp < upgradeStartTime) {
                        ActivityUtils.openActivity(this@UpgradeServerActivity, MainActivity::class.java)
                        finish()
                    }
                }
            })?.also { disposables?.add(it) }
    }
}
