package com.binance.launcher.sdk.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.binance.dev.base.R

/**
 * Tells the user that sending funds needs two-factor authentication turned on. The views exist
 * from construction, so callers attach their handler to [getConfirmView] before [show]; until
 * then the confirm button only closes the dialog.
 */
class ActionDialog(context: Context) : Dialog(context, R.style.BinanceDialog) {

    init {
        setContentView(R.layout.launcher_action_dialog)
        getConfirmView()?.setOnClickListener { dismiss() }
    }

    /** The dialog's only button. */
    fun getConfirmView(): View? = findViewById(R.id.tv_confirm)
}
