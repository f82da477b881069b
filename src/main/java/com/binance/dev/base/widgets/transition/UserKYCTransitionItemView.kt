/*
 * Draws one timeline row from a TransitionItemConfig. The layout is inflated and its three
 * TextViews are looked up once, at construction. After that, bind pushes status, title and tip
 * into those views in that order. Each update touches only its own view, so calling bind again on
 * the same view redraws it with a new config.
 */
package com.binance.dev.base.widgets.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.binance.dev.base.R
import com.binance.dev.base.util.AppInfo

class UserKYCTransitionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var statusIconView: TextView? = null
    private var titleView: TextView? = null
    private var tipsView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_kyc_transition_item, this)

        statusIconView = findViewById(R.id.statusIcon)
        titleView = findViewById(R.id.titleTv)
        tipsView = findViewById(R.id.tipsTv)
    }

    private fun updateStatus(
        level: Int,
        status: Int,
        @DrawableRes statusIconBg: Int?,
        @ColorRes statusTextColorRes: Int?
    ) {
        // A null drawable id skips this step, so rebinding with null leaves the background from
        // the previous bind in place.
        statusIconBg?.also {
            statusIconView?.background = ContextCompat.getDrawable(context, statusIconBg)
        }
        statusTextColorRes?.also {
            statusIconView?.setTextColor(AppInfo.instance.getColor(statusTextColorRes))
        }
        // Done items (status 0) show no level number
        statusIconView?.text = when (status) {
            0 -> ""
            else -> level.toString()
        }
    }

    private fun updateTips(tip: String?, @ColorRes tipColorRes: Int) {
        // Visibility is set first and then read back to decide whether to fill in the text. A tip
        // that is null, empty or only spaces hides the view. For example, " " gives isNullOrBlank
        // true, so the row shows no tip line and its old text and colour are left untouched.
        tipsView?.isVisible = tip.isNullOrBlank().not()
        tipsView?.also {
            if (it.isVisible.not()) return@also
            it.text = tip
            it.setTextColor(AppInfo.instance.getColor(tipColorRes))
        }
    }

    private fun updateTitle(title: String, @ColorRes titleColorRes: Int) {
        titleView?.text = title
        titleView?.setTextColor(AppInfo.instance.getColor(titleColorRes))
    }

    fun bind(config: TransitionItemConfig) {
        updateStatus(config.level, config.status, config.statusIconBg, config.statusTextColorRes)
        updateTitle(config.title, config.titleColorRes)
        updateTips(config.tip, config.tipColorRes)
    }
}
