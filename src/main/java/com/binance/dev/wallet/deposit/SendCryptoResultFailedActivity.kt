/*
 * Shows a failed-send screen with a failure animation and two buttons, back and try again, both of
 * which just finish the activity. The overrides supply the layout, page name and bar colours to
 * the base activity.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import io.reactivex.functions.Consumer

class SendCryptoResultFailedActivity : BaseAppActivity() {
    private var layoutResId = R.layout.activity_send_crypto_result_failed
    private var screenName: String = SendCryptoResultFailedActivity::class.java.simpleName
    private var isAutoFinish = false

    override fun getStatusBarColor(): Int {
        return R.color.grey_1000
    }

    override fun getNavigationBarColor(): Int {
        return R.color.grey_1000
    }

    override fun getPageName(): String {
        return screenName
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initView(savedInstanceState: Bundle?) {
        ViewClickUtil.subscribeClick(
            findViewById<View>(R.id.tv_back),
            action = Consumer { finish() })
        // Try again behaves exactly like back: it only closes this screen.
        ViewClickUtil.subscribeClick(
            findViewById<View>(R.id.tv_try),
            action = Consumer { finish() })

        // Plays the failure animation from the raw resource in the logo view.
        findViewById<ImageView>(R.id.ivLogo).loadAnimation(
            AnimationResource(R.raw.result_failed)
        )
    }

    override fun initListeners(savedInstanceState: Bundle?) {
    }

    /**
     * The toolbar appears only when isAutoFinish is true.
     */
    override fun hasToolbar(): Boolean {
        return isAutoFinish
    }
}
