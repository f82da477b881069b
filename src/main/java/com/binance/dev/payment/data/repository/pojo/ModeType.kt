/*
 * Lists the mode strings used by payment code as a closed set of singletons; each concrete object
 * extends the nested ModeValue, which holds its raw string in value.
 */
package com.binance.dev.payment.data.repository.pojo

sealed class ModeType {

    object DepositMode : ModeValue() {
        override val value: String = "DEPOSIT"
    }

    object WithdrawMode : ModeValue() {
        override val value: String = "WITHDRAW"
    }

    object OcbsBuyMode : ModeValue() {
        override val value: String = "OCBS_BUY"
    }

    object OcbsSellMode : ModeValue() {
        override val value: String = "OCBS_SELL"
    }

    object SettingMode : ModeValue() {
        override val value: String = "SETTING"
    }

    /**
     * Because ModeValue is sealed, a when over it stays exhaustive across its five objects.
     */
    sealed class ModeValue : ModeType() {
        abstract val value: String
    }

}
