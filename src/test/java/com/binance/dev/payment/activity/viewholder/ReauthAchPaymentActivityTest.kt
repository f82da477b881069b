package com.binance.dev.payment.activity.viewholder

import com.binance.dev.base.TestApp
import com.binance.dev.payment.PaymentTestBase
import com.binance.dev.payment.impl.UsPaymentApiImpl
import com.pelleza.link_sdk_web.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ReauthAchPaymentActivityTest : PaymentTestBase() {

    @Test
    fun loggingInToTheBankAgainMakesTheAccountUsable() {
        val id = backend.linkAchAccount(email, "acc-7788")
        backend.requireReauth(email, id)
        val reauth = start(ReauthAchPaymentActivity::class.java, UsPaymentApiImpl().createPaymentIntent(app, id))

        finishBankLink(reauth, R.id.link_connect)

        await { reauth.isFinishing.takeIf { it } }
        assertEquals(false, backend.payMethodsOf(email).single()["reAuth.Hidden"])
    }
}
