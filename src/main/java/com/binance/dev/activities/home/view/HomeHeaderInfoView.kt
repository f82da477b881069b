/*
 * Home-screen header that draws the balance, the coloured 24h change, the time range label and the
 * notice icon from the HomeUserInfo passed to bind. bind refreshes the notice icon, stores the
 * info, then redraws the balance and the change line, and both of those read the stored eyeOpen
 * flag. The eye click sends the inverted flag to eyeOpenClickAction, so the owner must update the
 * info and call bind again. The other icons open the instant-trade dialog on the fragment's
 * childFragmentManager, the notice centre and the QR scanner.
 */
package com.binance.dev.activities.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.binance.dev.R
import com.binance.dev.activities.home.HomeUserInfo
import com.binance.dev.activities.noticecenter.NoticeCenterActivity
import com.binance.dev.activities.qrscan.QrScanActivity
import com.binance.dev.base.storage.getNoticeUnreadNum
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.api.WalletNavigator
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager
import kotlin.math.abs

/**
 * Header showing the balance, the 24h change, a scan icon (scan to log in), a notice icon and the eye toggle. The fragment is
 * kept only for its childFragmentManager.
 */
class HomeHeaderInfoView(
    context: Context,
    fragment: Fragment,
    private val eyeOpenClickAction: (Boolean) -> Unit
) : LinearLayout(context) {
    /**
     * Only bind sets this. The eye click and the update methods read it, so bind must come first
     * or the lateinit access throws.
     */
    private lateinit var userInfo: HomeUserInfo

    /**
     * Supplies increasingColor and decreasingColor for the change text.
     */
    private val colorScheme = AppStyle()

    private var eyeImage: ImageView
    private var usdValueView: TextView
    private var changeView: TextView
    private var ocbsEnterView: ImageView
    private var noticeCenterView: ImageView
    private var changeTimeView: TextView

    init {
        orientation = VERTICAL
        setPadding(
            0,
            DensityUtil.dp(context, 32f),
            0,
            0
        )
        LayoutInflater.from(context).inflate(R.layout.view_home_header_info, this)
        eyeImage = findViewById(R.id.ivFundsEye)
        usdValueView = findViewById(R.id.tv_usd_value)
        changeView = findViewById(R.id.tv_daily_change)
        ocbsEnterView = findViewById(R.id.iv_ocbs_enter)
        noticeCenterView = findViewById(R.id.iv_notice_center)
        changeTimeView = findViewById(R.id.tv_change_time)

        ocbsEnterView.subscribeClickAction {
            ServiceLocator.getService(WalletNavigator::class.java).showInstantTradeDialog(fragment.childFragmentManager)
        }

        noticeCenterView.subscribeClickAction { context.startActivity(Intent(context, NoticeCenterActivity::class.java)) }
        findViewById<ImageView>(R.id.iv_scan).subscribeClickAction { QrScanActivity.Launcher.launch(context, 1) }

        eyeImage.subscribeClickAction {
            eyeOpenClickAction(!userInfo.eyeOpen)
        }
        // Draws the notice icon before any bind, so it is correct from the start.
        updateNoticeIcon()
    }

    @SuppressLint("SetTextI18n")
    private fun updateAssetVisibility() {
        if (userInfo.eyeOpen) {
            if (context != null) {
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

    private fun updateNoticeIcon() {
        // Any count other than 0, including negatives, shows the unread icon.
        val noticeState = SharedPreferenceManager.getInstance().getNoticeUnreadNum()
        noticeCenterView.setImageResource(
            if (noticeState == 0) R.drawable.ic_notice_center_readed
            else R.drawable.ic_notice_center_unread
        )
    }

    private fun updateChangeText() {
        // With the balance hidden, the change line shows the hide text in grey instead of the
        // figures.
        if (!userInfo.eyeOpen) {
            changeView.visibility = VISIBLE
            changeView.text = resources.getString(R.string.hide_balance)
            changeView.setTextColor(AppInfo.instance.getColor(R.color.grey_500))
        } else {
            changeView.visibility = VISIBLE
            // For a changeAmount of -12.5, the text starts with '-', then '$' and the formatted
            // 12.5, then '/', then the percentage and '%'.
            changeView.text = buildString {
                // The abs below strips the sign, so it is written here. Zero gets no sign.
                when {
                    userInfo.changeAmount > 0 -> append('+')
                    userInfo.changeAmount < 0 -> append('-')
                }
                with(FormatUtils.instance) {
                    append('$').append(formatDouble(abs(userInfo.changeAmount), 2)).append('/')
                    // percentage is stored as a fraction, so 0.034 is scaled to 3.4 before
                    // formatting.
                    append(formatDouble(userInfo.percentage * 100, 2)).append('%')
                }
            }
            changeView.setTextColor(
                when {
                    userInfo.changeAmount > 0 -> colorScheme.increasingColor
                    userInfo.changeAmount == 0.0 -> AppInfo.instance.getColor(R.color.grey_0)
                    else -> colorScheme.decreasingColor
                }
            )
        }
    }

    fun bind(info: HomeUserInfo) {
        updateNoticeIcon()
        userInfo = info
        updateAssetVisibility()
        updateChangeText()
        changeTimeView.text = AppInfo.instance.getStringWithArgs(R.string.home_last_24h, info.range)
    }
}
