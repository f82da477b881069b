/*
 * Turns scanned QR text into navigation. The text is parsed into an action. If that action needs a
 * login while the SDK is logged out, the login screen opens instead; otherwise the action opens
 * itself. Any QR code exception from parsing shows the error screen with that exception.
 */
package com.binance.dev.qrcode

import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.qrscan.error.QrCodeErrorActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.us.hydrogen.utils.ActivityUtils

object QrCodeHandler {

    /**
     * A single parser serves every call, so the parsed action instances are reused across scans.
     */
    private val parser = QrCodeParser()

    fun handle(activity: BaseAppActivity, qrContent: String) {
        try {
            val action = parser.parse(qrContent)
            // When a login is required, only the login screen opens, and this call never opens the
            // parsed action.
            if (action.requiresLogin() && !LoginStateHelper.isSdkLoggedIn())
                ActivityUtils.openActivity(activity, LoginActivity::class.java)
            else
                action.open(activity)
        } catch (se: QrCodeSyntaxException) {
            QrCodeErrorActivity.Launcher.launch(activity, se)
        } catch (us: QrCodeUnKnownException) {
            QrCodeErrorActivity.Launcher.launch(activity, us)
        } catch (usp: QrCodeUnSupportException) {
            QrCodeErrorActivity.Launcher.launch(activity, usp)
        } catch (e: QrCodeException) {
            QrCodeErrorActivity.Launcher.launch(activity, e)
        }
    }
}
