/*
 * Turns the pay-method response into one flat list of payment cards and fetches that list through
 * RxJava. The fetch chain calls the shared remote repository and maps its response with
 * PaymentCardListMapper, which calls back into the private builder here. It then hands the result
 * or the error to callbacks wrapped in FunctionConsumer.
 */
package com.binance.ocbs.data.repository.central

import com.binance.ocbs.data.repository.pojo.OcbsPayMethod
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object PaymentCardRepository {

    // Gives the mapper access to the private builder.
    internal fun toPaymentCards(bean: OcbsPayMethod?): ArrayList<PaymentCardInfo> {
        return buildPaymentCards(bean)
    }

    /**
     * Builds cards in a fixed order: the wallet entry first, then each ACH account, then each
     * credit card. A null input or a null group gives a shorter or empty list, never null. For
     * example, a wallet plus two ACH accounts and no credit cards gives three entries.
     */
    private fun buildPaymentCards(paymentData: OcbsPayMethod?): ArrayList<PaymentCardInfo> {
        val data = ArrayList<PaymentCardInfo>()
        val wallet = paymentData?.binanceWallet
        if (wallet != null) {
            val card = PaymentCardInfo()
            card.title = wallet.name
            // isSelected may be null, and comparing it with true turns null into false, here and
            // in both loops below.
            card.isSelected = wallet.isSelected == true
            card.modeType = wallet.modeType
            // The wallet entry gets paymentType FIAT but no id, paymentid or type.
            card.paymentType = "FIAT"
            data.add(card)
        }


        val achTransfers = paymentData?.achs
        if (achTransfers != null) {
            for (achTransfer in achTransfers) {
                val card = PaymentCardInfo()
                card.title = achTransfer.bankName
                card.id = achTransfer.bankAccountNumber
                card.paymentid = achTransfer.id
                card.type = "ACH"
                card.paymentType = "ACH"
                card.modeType = achTransfer.modeType
                card.isSelected = achTransfer.isSelected == true
                card.availableLimit = achTransfer.availableLimit
                card.dailyLimit = achTransfer.limit
                // Only ACH entries set reAuthRequired, so credit-card entries keep its default
                // value.
                card.reAuthRequired = achTransfer.reAuthRequired
                data.add(card)
            }
        }

        val creditCards = paymentData?.creditCards
        if (creditCards != null) {
            for (creditCard in creditCards) {
                val card = PaymentCardInfo()
                card.title = creditCard.bankName
                card.id = creditCard.bankAccountNumber
                card.paymentid = creditCard.id
                // For credit cards, type and paymentType hold different strings, while ACH entries
                // use ACH for both.
                card.type = "Debit Card"
                card.paymentType = "CREDIT_CARD"
                card.modeType = creditCard.modeType
                card.isSelected = creditCard.isSelected == true
                card.availableLimit = creditCard.availableLimit
                card.dailyLimit = creditCard.limit
                data.add(card)
            }
        }

        return data
    }

    // Loads the payment methods in the background and delivers them on the main thread.
    fun fetchPaymentCards(
        direction: String,
        onNext: (ArrayList<PaymentCardInfo>) -> Unit,
        onErr: (Throwable) -> Unit
    ): Disposable? {
        // Yields null if getPayMethods returns null, so callers may get no subscription. Mapping
        // runs off the main thread, and both callbacks run on the main thread.
        return UsOcbsRepositoryCentral.ocbsRepository
            .getPayMethods(direction)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.computation())
            ?.map(PaymentCardListMapper.INSTANCE)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(FunctionConsumer(onNext), FunctionConsumer(onErr))
    }
}
