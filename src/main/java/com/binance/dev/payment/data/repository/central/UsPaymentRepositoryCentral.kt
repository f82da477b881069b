/*
 * Fetches the user's saved pay methods through a single lazily created gateway and flattens them
 * into one list of PaymentCardInfo for a callback. fetchPaymentCards schedules the gateway request
 * with applyIoMain and subscribes PaymentCardsCallback, which either converts the PayMethod with
 * convertToCards or passes the error on. The callback therefore gets either a list and a null
 * error, or null data and the error. The same gateway instance is also used directly by the
 * payment view models.
 */
package com.binance.dev.payment.data.repository.central

import com.binance.dev.base.extensions.applyIoMain
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.payment.data.repository.pojo.PayMethod
import com.binance.dev.payment.fiat.gateway.FiatPaymentGateway
import com.binance.payment.api.PaymentCardInfo
import io.reactivex.disposables.Disposable

object UsPaymentRepositoryCentral {

    /**
     * Created on first access, then kept for the life of the process, so every caller shares one
     * gateway.
     */
    val paymentRepository: FiatPaymentGateway by lazy {
        FiatPaymentGateway()
    }

    // region Private

    private class PaymentCardsCallback(
        private val callback: (data: ArrayList<PaymentCardInfo>?, error: Throwable?) -> Unit
    ) : BaseObserver<PayMethod>() {
        override fun onError(e: Throwable) {
            callback.invoke(null, e)
        }

        override fun onSuccess(data: PayMethod?) {
            // A null PayMethod still yields an empty list here, never null, because convertToCards
            // checks the receiver itself.
            callback.invoke(data.convertToCards(), null)
        }
    }

    // endregion

    // region Public

    fun fetchPaymentCards(callback: (data: ArrayList<PaymentCardInfo>?, error: Throwable?) -> Unit)
            : Disposable? {
        // If applyIoMain yields null, nothing is subscribed, null is returned and the callback is
        // never invoked.
        return paymentRepository.fetchPaymentMethods()
            .applyIoMain()
            ?.run { subscribeWith(PaymentCardsCallback(callback)) }
    }

    // endregion

    // region Repository method

    private fun PayMethod?.convertToCards(): ArrayList<PaymentCardInfo> {
        // Entries are appended group by group: ACH first, then credit cards, international wires
        // and domestic wires. A null receiver or a null group adds nothing, so the result can be
        // empty but is never null.
        val data = ArrayList<PaymentCardInfo>()
        this?.achs?.forEach {
            val cardInfo = PaymentCardInfo()
            cardInfo.title = it.getBankName()
            cardInfo.id = it.getBankAccountNumber()
            cardInfo.paymentid = it.getId()
            cardInfo.type = "ACH"
            cardInfo.paymentType = "ACH"
            cardInfo.modeType = it.getModeType()
            // Only ACH entries set reAuthRequired, so the other groups leave it at its default.
            cardInfo.reAuthRequired = it.isReAuthHidden()
            data.add(cardInfo)
        }
        this?.creditCards?.forEach {
            val cardInfo = PaymentCardInfo()
            cardInfo.title = it.bankName
            cardInfo.id = it.bankAccountNumber
            cardInfo.paymentid = it.id
            // In the three groups below, type and paymentType hold different strings, such as
            // "Debit Card" against "CREDIT_CARD".
            cardInfo.type = "Debit Card"
            cardInfo.paymentType = "CREDIT_CARD"
            cardInfo.modeType = it.modeType
            data.add(cardInfo)
        }

        this?.internationalWires?.forEach {
            val cardInfo = PaymentCardInfo()
            cardInfo.title = it.bankName
            cardInfo.id = it.bankAccountNumber
            cardInfo.paymentid = it.id
            cardInfo.type = "Int. Wire"
            cardInfo.paymentType = "WIRE_INTERNATIONAL"
            cardInfo.modeType = it.modeType
            data.add(cardInfo)
        }
        this?.wires?.forEach {
            val cardInfo = PaymentCardInfo()
            cardInfo.title = it.bankName
            cardInfo.id = it.bankAccountNumber
            cardInfo.paymentid = it.id
            cardInfo.type = "Domestic Wire"
            cardInfo.paymentType = "WIRE"
            cardInfo.modeType = it.modeType
            data.add(cardInfo)
        }
        return data
    }

    // endregion
}
