/*
 * Defines what a recognized QR code can trigger: each action carries the code's parameters, opens
 * its own screen, and says whether a login must come first.
 */
package com.binance.dev.qrcode

import android.content.Context
import com.binance.dev.activities.qrscan.scantologin.ScanToLoginActivity

sealed class QrCodeAction(val params: ArrayList<String> = arrayListOf()) {
    class ScanToLogin : QrCodeAction() {

        override fun open(ctx: Context) {
            ScanToLoginActivity.Launcher.launch(ctx, params)
        }

        override fun requiresLogin(): Boolean {
            return true
        }
    }

    open fun open(ctx: Context) {
    }

    open fun requiresLogin(): Boolean = false
}
