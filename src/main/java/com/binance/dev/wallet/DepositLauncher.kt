/*
 * Opens the deposit screen for one asset after a KYC check. The isFiat flag selects both the check
 * and the target activity. When the check returns false, nothing is launched. Otherwise the asset
 * code and action are passed as intent extras.
 */
package com.binance.dev.wallet

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.main.DepositSendFiatActivity
import module.core.service.api.ServiceLocator

object DepositLauncher {

    fun openDeposit(
        activity: AppCompatActivity,
        isFiat: Boolean,
        assetCode: String,
        action: Int,
    ) {
        // Fiat deposits go through tryAuthKycFiat and all others through tryAuthKycBasic. Both are
        // called with needVerify2FA = true.
        val tryAuthKyc = if (isFiat) {
            ServiceLocator.getService(KycApiService::class.java).tryAuthKycFiat(
                needVerify2FA = true,
                activity.supportFragmentManager,
                activity
            )
        } else {
            ServiceLocator.getService(KycApiService::class.java).tryAuthKycBasic(
                needVerify2FA = true,
                activity.supportFragmentManager,
                activity
            )
        }
        // The launcher starts no screen on a false result; any prompt that follows comes from the
        // KYC service, not from here.
        if (!tryAuthKyc) {
            return
        }
        Intent(
            activity,
            if (isFiat) DepositSendFiatActivity::class.java else DepositSendCryptoActivity::class.java
        ).apply {
            // The extra keys are plain strings, so a receiving activity has to read exactly
            // "bundle_base_asset" and "bundle_action".
            putExtra("bundle_base_asset", assetCode)
            putExtra("bundle_action", action)
        }.also {
            activity.startActivity(it)
        }
    }

}
