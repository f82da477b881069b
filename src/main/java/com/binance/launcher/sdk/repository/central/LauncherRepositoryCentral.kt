/*
 * Holds one AccountAssetApi that is built lazily on the first read of configRepo and reused for
 * every later read.
 */
package com.binance.launcher.sdk.repository.central

import com.binance.launcher.sdk.asset.AssetApi
import com.binance.launcher.sdk.asset.api.AccountAssetApi

object LauncherRepositoryCentral {
    private val configRepoLazy: Lazy<AssetApi> = lazy { AccountAssetApi() }
    val configRepo: AssetApi
        get() = configRepoLazy.value
}
