/*
 * Models an asset summary that Gson reads: a totalBtc string and a list of AssetDetail entries,
 * each holding asset, btcValue and freeUsdValue as strings. The setters are private, so outside
 * code can only read. Gson writes the backing fields directly, and the empty defaults stay when a
 * key is absent.
 */
package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class UserAssetSummary {
    @SerializedName("totalBtc")
    @Expose
    var totalBtc: String = ""
        private set
    @SerializedName("details")
    @Expose
    var assetDetails: ArrayList<AssetDetail> = arrayListOf()
        private set

    class AssetDetail {
        @SerializedName("asset")
        @Expose
        var asset: String = ""
            private set
        @SerializedName("btcValue")
        @Expose
        var btcValue: String = ""
            private set
        @SerializedName("freeUsdValue")
        @Expose
        var freeUsdValue: String = ""
            private set
    }
}
