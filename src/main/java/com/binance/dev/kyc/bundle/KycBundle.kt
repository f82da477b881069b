/*
 * Typed Bundle extensions store and read the basic KYC form, a session token and an optional US
 * address, and each getter pairs with its putter through a shared key.
 */
package com.binance.dev.kyc.bundle

import android.os.Bundle
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo
import com.binance.dev.kyc.model.BasicKYCForm

/**
 * If no form is stored, this returns a fresh default BasicKYCForm instead of null.
 */
fun Bundle.getBasicKycForm(): BasicKYCForm =
    getParcelable("key_kyc_basic") ?: BasicKYCForm()

fun Bundle.putBasicKycForm(value: BasicKYCForm) =
    putParcelable("key_kyc_basic", value)

fun Bundle.getSessionToken(): String = getString("key_kyc_basic_session_token") ?: ""

fun Bundle.putSessionToken(value: String) = putString("key_kyc_basic_session_token", value)

fun Bundle.getAddressInfo(): UsAddressInfo? = getParcelable("key_kyc_basic_address")

fun Bundle.putAddressInfo(usAddressInfo: UsAddressInfo?) = putParcelable("key_kyc_basic_address", usAddressInfo)
