package com.binance.launcher.sdk.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.binance.launcher.sdk.R

/**
 * Tells the user that sending funds needs two-factor authentication. [actionView] is its one
 * button; the caller decides what it does (and dismisses the dialog).
 */
class ActionDialog(context: Context) : AppCompatDialog(context) {

    val actionView: TextView?

    init {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        content.addView(TextView(context).apply {
            setText(R.string.two_fa_check_title)
            textSize = 18f
        })
        content.addView(TextView(context).apply {
            setText(R.string.two_fa_check_subtitle)
            setPadding(0, padding / 2, 0, padding)
        })
        actionView = TextView(context).apply {
            setText(R.string.got_it)
            gravity = Gravity.END
            isClickable = true
        }
        content.addView(actionView)
        setContentView(content)
    }
}
