/*
 * Drives PaymentNavigator.deletePayMethod against the stub backend and the pay-method data block.
 * The first delete succeeds and the block reloads with one method left, while a second delete of
 * the same card reports failure with an error.
 */
package com.binance.dev.payment.impl

import com.binance.datacentral.DataCentral
import com.binance.dev.payment.PaymentTestBase
import com.binance.payment.api.PaymentNavigator
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsPaymentApiImplTest : PaymentTestBase() {
    private val navigator get() = ServiceLocator.getService(PaymentNavigator::class.java)

    @Test
    fun removingAMethodFromTheAccountTabDeletesItAndReloadsTheCardList() {
        val card = backend.addDebitCard(email, "Chase", "4111111111111111")
        val ach = backend.linkAchAccount(email, "acc-123456")
        val cards = DataCentral.getOrCreate(UsPayMethodDataBlockImpl::class.java)!!
        cards.onStart()
        // The block lists the ACH account before the card, though the card was added first.
        assertEquals(listOf(ach, card), await { cards.value?.takeIf { it.size == 2 } }.map { it.paymentid })

        var removed: Pair<Boolean, Throwable?>? = null
        navigator.deletePayMethod(card) { ok, e -> removed = ok to e }
        assertEquals(true to null, await { removed })
        assertEquals(listOf("ACH"), await { cards.value?.takeIf { it.size == 1 } }.map { it.type })

        // Cleared so that the next await waits for the second callback instead of returning the
        // first result.
        removed = null
        navigator.deletePayMethod(card) { ok, e -> removed = ok to e }
        assertEquals(false, await { removed }.first)
        assertTrue(removed!!.second != null)
        // The failed delete leaves the backend's one remaining method in place.
        assertEquals(1, backend.payMethodsOf(email).size)
    }
}
