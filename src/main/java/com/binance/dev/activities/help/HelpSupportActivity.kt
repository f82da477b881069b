/*
 * Help screen with a titled toolbar and two rows, each opening WebViewActivity with a title and a
 * fixed support URL. One row opens the FAQ pages and the other a new-request form. The request row
 * is hidden when the stored app language is Chinese.
 */
package com.binance.dev.activities.help

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.hybrid.WebViewActivity
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager
import java.util.Locale

class HelpSupportActivity : BaseAppActivity() {
    private var screenName = HelpSupportActivity::class.java.simpleName
    private var layoutRes = R.layout.activity_help_support

    /**
     * Never reassigned, so hasToolbar always returns true.
     */
    private var backEnabled = true
    override fun hasToolbar(): Boolean {
        return backEnabled
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }


    override fun getPageName(): String {
        return screenName
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.help_support))

        findViewById<View>(R.id.llFAQ)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The title is read from resources at click time and passed with the URL as the
                // bundle_title and bundle_url extras.
                val title = resources.getString(R.string._support)
                ActivityUtils.startIntent(
                    this@HelpSupportActivity,
                    Intent(this@HelpSupportActivity, WebViewActivity::class.java).apply {
                        putExtra("bundle_title", title)
                        putExtra("bundle_url", "https://support.exchange.example/hc/en-us")
                    })
            }
        })

        val rlSubmit = findViewById<View>(R.id.llSubmitRequest)
        val lang=SharedPreferenceManager.getInstance().getLanguage()
        // Locale.CHINA.language is "zh", so a stored language of zh hides the row and any other
        // stored value shows it.
        if(lang==Locale.CHINA.language){
            rlSubmit?.visibility=View.GONE
        }else{
            rlSubmit?.visibility=View.VISIBLE
        }
        // The listener is attached even when the row is hidden, but a view set to GONE receives no
        // taps.
        rlSubmit?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val title = resources.getString(R.string.submit_request)
                ActivityUtils.startIntent(
                    this@HelpSupportActivity,
                    Intent(this@HelpSupportActivity, WebViewActivity::class.java).apply {
                        putExtra("bundle_title", title)
                        putExtra("bundle_url", "https://support.exchange.example/hc/en-us/requests/new")
                    })
            }
        })
    }

    /**
     * Nothing is registered here; initView sets every listener.
     */
    override fun initListeners(savedInstanceState: Bundle?) {

    }
}
