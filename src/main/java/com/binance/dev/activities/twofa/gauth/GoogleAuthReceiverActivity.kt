/*
 * Base activity that listens for the local bc_bind_google_auth broadcast and calls onRefresh when
 * it arrives; a subclass that overrides initListeners must still call this version or it never
 * registers.
 */
package com.binance.dev.activities.twofa.gauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.binance.dev.base.activity.BaseAppActivity

/**
 * 同步google 绑定数据
 */
abstract class GoogleAuthReceiverActivity : BaseAppActivity() {

    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        when (intent?.action) {
            "bc_bind_google_auth" -> {
                onRefresh()
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        registerLocalReceiver("bc_bind_google_auth")
    }

}
