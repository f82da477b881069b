/*
 * Holds one shared instance of each API class behind a single object, so callers reach the same
 * instance from anywhere in the app. Each property is a Kotlin lazy delegate, so nothing is built
 * until its first read. Kotlin's default lazy mode synchronizes that first read, so each instance
 * is created at most once even when several threads ask at once. Callers see only the declared
 * type, not the class behind it.
 */
package com.binance.dev.netext.repository.central

import com.binance.dev.user.api.AppApi
import com.binance.dev.user.api.AuthApi
import com.binance.dev.user.api.CommonConfigApi
import com.binance.dev.user.api.CountryApi
import com.binance.dev.user.api.GAuthApi
import com.binance.dev.user.api.SecurityRecordApi
import com.binance.dev.user.api.TrackingApi
import com.binance.dev.user.api.UserApi
import com.binance.dev.account.api.AccountApiImpl
import com.binance.dev.account.api.AuthCenterApi
import com.binance.dev.account.api.BootConfigApi
import com.binance.dev.account.api.GoogleAuthApi
import com.binance.dev.account.api.LogApi
import com.binance.dev.account.api.OpenOrdersApi
import com.binance.dev.account.api.PushDeviceApi
import com.binance.dev.account.api.SystemConfigApi
import com.binance.dev.account.api.TradeInfoApi
import com.binance.dev.account.api.UserAccountApi
import com.binance.dev.user.verify.VerifyApi

object RepositoryCentral {
    /**
     * The first read of userRepo builds an AccountApiImpl and keeps it, and every later read
     * returns that same object typed as UserApi.
     */
    val userRepo: UserApi by lazy {
        AccountApiImpl()
    }
    val authRepo: AuthApi by lazy {
        AuthCenterApi()
    }
    val commonRepo: CommonConfigApi by lazy {
        BootConfigApi()
    }
    val configRepo: CountryApi by lazy {
        SystemConfigApi()
    }

    /**
     * Unlike the other properties, this one is declared with its own concrete class, TradeInfoApi,
     * so callers get that class's full surface.
     */
    val feesRepository: TradeInfoApi by lazy {
        TradeInfoApi()
    }
    val monitorRepo: TrackingApi by lazy {
        LogApi()
    }
    val orderRepo: SecurityRecordApi by lazy {
        OpenOrdersApi()
    }
    val reportRepo: VerifyApi by lazy {
        PushDeviceApi()
    }
    val securityRepo: GAuthApi by lazy {
        GoogleAuthApi()
    }
    val accountRepo: AppApi by lazy {
        UserAccountApi()
    }
}
