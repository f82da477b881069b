/*
 * Shows a horizontal bar with the formatted USD balance and an eye icon, and hides itself unless
 * the bound info has status HAS_BALANCE. bind stores the info and redraws the bar. The eye click
 * reports the stored eyeOpen flag through eyeOpenClickAction, so changing the state and binding
 * again is left to the owner.
 */
package com.binance.dev.activities.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.activities.home.HomeUserInfo
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction

class HomeFloatBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The owner replaces this; the default ignores clicks.
     */
    var eyeOpenClickAction: (Boolean) -> Unit = { }

    private var usdValueView: TextView
    private var eyeImage: ImageView
    /**
     * Only bind sets this, so bind must run before the eye is clicked or updateBalance runs, or
     * the lateinit access throws.
     */
    private lateinit var userInfo: HomeUserInfo

    init {
        orientation = HORIZONTAL
        setPadding(
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 16f)
        )
        LayoutInflater.from(context).inflate(R.layout.view_home_float_bar, this)
        eyeImage = findViewById(R.id.tv_float_eye)
        usdValueView = findViewById(R.id.tv_float_usd_value)

        eyeImage.subscribeClickAction {
            // Passes the current flag unchanged, not its inverse.
            eyeOpenClickAction(userInfo.eyeOpen)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBalance() {
        if (userInfo.eyeOpen) {
            if (context != null) {
                // An empty totalAsset shows the placeholder string instead of a lone dollar sign.
                usdValueView.text = if (userInfo.totalAsset.isEmpty()) {
                    resources.getString(R.string.placeholder)
                } else {
                    "$" + FormatUtils.instance.formatString(userInfo.totalAsset, 2)
                }
                eyeImage.setImageResource(R.drawable.ic_home_asset_eye_show)
            }
        } else {
            eyeImage.setImageResource(R.drawable.ic_home_asset_eye_hide)
            usdValueView.text = "$" + resources.getString(R.string.hide_balance)
        }
    }

    fun bind(info: HomeUserInfo) {
        userInfo = info
        // Only HAS_BALANCE shows the bar. Any other status hides it without touching the text,
        // which keeps whatever was last drawn.
        if (info.status == "HAS_BALANCE") {
            visibility = VISIBLE
            updateBalance()
        }else{
            visibility = GONE
        }
    }
}
