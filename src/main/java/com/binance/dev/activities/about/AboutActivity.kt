package com.binance.dev.activities.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import java.util.Calendar

class AboutActivity : BaseAppActivity() {
    private val className: String = AboutActivity::class.java.simpleName
    private val layoutId = R.layout.activity_about
    private val showBackButton = true
    override fun getPageName(): String = className

    override fun getLayoutId(): Int = layoutId

    override fun hasToolbar(): Boolean = showBackButton

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?){
        val title = resources.getString(R.string.about_us)
        setTitle(title)
        // The version name and code fill the about_version format string's placeholders in that
        // order.
        findViewById<TextView>(R.id.versionCode)?.text = resources.getString(
            R.string.about_version,
            AppInfo.getVersionName(),
            AppInfo.getVersionCode() ,
        )
        val tvCopy = findViewById<TextView>(R.id.tvCopy)
        val strCopyRight = resources.getString(R.string.new_copy_statement)
        tvCopy.text = String.format(
                strCopyRight, Calendar.getInstance()[Calendar.YEAR])
    }

    override fun initListeners(savedInstanceState: Bundle?){}

}
