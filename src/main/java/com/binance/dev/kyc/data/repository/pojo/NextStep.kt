/*
 * Lists KYC steps, each paired with a fixed string code.
 */
package com.binance.dev.kyc.data.repository.pojo

enum class NextStep(val step: String) {
    BaseStep("BASE"),
    AgreementStep("AGREEMENT"),
    IxrerexStep("IXREREX"),
    AddressStep("ADDRESS")
}
