/*
 * Full-screen page with two actions: one offers a chooser of installed mail apps, and the other
 * closes the page. Both click handlers are subscribed through ViewClickUtil with the activity's
 * disposables, so they follow its lifecycle. The mail action finds apps that handle mailto and
 * opens each app's launch intent. When no app can be launched, a toast is shown instead.
 */
package com.binance.dev.activities.login

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.click.ViewClickUtil

class LoginNewDeviceActivity : BaseAppActivity() {

    private lateinit var tvOpenBox: TextView
    private lateinit var tvBack: TextView

    override fun hasToolbar(): Boolean = false
    override fun getLayoutId() = R.layout.activity_login_new_device
    override fun getNavigationBarColor() = R.color.grey_1000
    override fun getStatusBarColor() = R.color.grey_1000

    override fun getPageName(): String = javaClass.simpleName

    override fun initView(savedInstanceState: Bundle?) {
        tvOpenBox = findViewById(R.id.tv_open_box)
        tvBack = findViewById(R.id.tv_goback)
        ViewClickUtil.subscribeClick(
            tvOpenBox, disposables
        ) {
            // The mailto intent is only used to discover handlers; the launched intents are the
            // apps' own launch intents, so the chosen app opens normally instead of composing a
            // message.
            val uri: Uri = Uri.parse("mailto:")
            val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
            val resolveInfos: List<ResolveInfo> = packageManager.queryIntentActivities(emailIntent, 0)
            val uriList = ArrayList<String>()
            val openIntents: MutableList<Intent> = ArrayList()
            for (tempInfo: ResolveInfo in resolveInfos) {
                val packageName = tempInfo.activityInfo.packageName
                // One app can register several matching activities, so packages are deduplicated
                // before their launch intents are collected.
                if (!uriList.contains(packageName)) {
                    uriList.add(packageName)
                    val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
                    if (launchIntent != null) {
                        openIntents.add(launchIntent)
                    }
                }
            }
            if (openIntents.size != 0) {
                // The first intent becomes the chooser's target and the rest are passed as initial
                // intents; with three apps that is one target plus two extras, and with one app
                // the extras array is empty.
                val chooserIntent: Intent? = Intent.createChooser(openIntents.removeAt(0), "Select Mail")
                if (chooserIntent != null) {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, openIntents.toTypedArray<Parcelable>())
                    startActivity(chooserIntent)
                } else {
                    showToast("You haven\u2019t installed the Mail APP yet")
                }
            } else {
                showToast("You haven\u2019t installed the Mail APP yet")
            }
        }
        ViewClickUtil.subscribeClick(
            tvBack, disposables
        ) {
            finish()
        }
    }

    /**
     * Left empty because both click handlers are registered in initView.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
    }

}
