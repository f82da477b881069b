/*
 * Holds one coin's balance amounts, deposit and withdraw flags, valuation and supported networks,
 * mapped from JSON keys through Gson's SerializedName and Expose annotations, with missing keys
 * leaving the declared defaults. It is also Parcelable so it can travel between Android
 * components. writeToParcel and CREATOR.createFromParcel must write and read the fields in exactly
 * the same order. Each Network inside networkList is written and read through that type's own
 * Parcelable code.
 */
package com.binance.launcher.sdk.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class CoinNetWorksDetail(
        /**
         * 币种
         */
        @SerializedName("coin")
        @Expose var coin: String = "",
        /**
         * 是否可以存币
         */
        @SerializedName("depositAllEnable")
        @Expose var depositAllEnable: Boolean = false,
        @SerializedName("free")
        @Expose var free: String = "",
        @SerializedName("freeze")
        @Expose var freeze: String = "",
        /**
         * 可申购数量
         */
        @SerializedName("ipoable")
        @Expose var ipoable: String = "",
        /**
         * 市场ipo总数量
         */
        @SerializedName("ipoing")
        @Expose var ipoing: String = "",
        /**
         * 是否是法币
         */
        @SerializedName("isLegalMoney")
        @Expose var isLegalMoney: Boolean = false,
        @SerializedName("locked")
        @Expose var locked: String = "",
        @SerializedName("logoUrl")
        @Expose var logoUrl: String = "",
        @SerializedName("name")
        @Expose var name: String = "",
        /**
         * 币种支持的network列表
         */
        @SerializedName("networkList")
        @Expose var networkList: List<Network> = emptyList(),
        @SerializedName("storage")
        @Expose var storage: String = "",
        /**
         * 是否还在交易 默认false
         */
        @SerializedName("trading")
        @Expose var trading: Boolean = false,
        /**
         * 是否可以提币
         */
        @SerializedName("withdrawAllEnable")
        @Expose var withdrawAllEnable: Boolean = false,
        @SerializedName("withdrawing")
        @Expose var withdrawing: String = "",
        /**
         * 币价值
         */
        @SerializedName("btcValuation")
        @Expose var btcValuation: String? = null,
        /**
         * 币种总量
         */
        @SerializedName("totalAmount")
        @Expose var totalAmount: String? = null,
    //币种是否热门
        @SerializedName("hotFlag")
        @Expose var hotFlag: Int = 0
) : Parcelable {
    // Every write here has a matching read in createFromParcel in the same position, so adding,
    // removing or reordering a field means changing both places together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coin)
        // Booleans go out as the ints 1 or 0, and the reader turns any non-zero value back into
        // true.
        parcel.writeInt(if (depositAllEnable) 1 else 0)
        parcel.writeString(free)
        parcel.writeString(freeze)
        parcel.writeString(ipoable)
        parcel.writeString(ipoing)
        parcel.writeInt(if (isLegalMoney) 1 else 0)
        parcel.writeString(locked)
        parcel.writeString(logoUrl)
        parcel.writeString(name)
        // The list is written as its size followed by each element. For example, two networks give
        // the int 2 and then two Network records, which the reader loops over.
        parcel.writeInt(networkList.size)
        networkList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(storage)
        parcel.writeInt(if (trading) 1 else 0)
        parcel.writeInt(if (withdrawAllEnable) 1 else 0)
        parcel.writeString(withdrawing)
        // These two nullable strings may be written as null, so their reads below carry no
        // non-null assertion.
        parcel.writeString(btcValuation)
        parcel.writeString(totalAmount)
        parcel.writeInt(hotFlag)
    }

    // Zero means the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // A companion object named CREATOR becomes the static CREATOR field that Android looks up to
    // rebuild instances from a parcel.
    companion object CREATOR : Parcelable.Creator<CoinNetWorksDetail> {
        override fun createFromParcel(parcel: Parcel): CoinNetWorksDetail {
            // The non-null assertions throw NullPointerException if a null string is read.
            // writeToParcel only writes these fields from non-null properties.
            val coin = parcel.readString()!!
            val depositAllEnable = parcel.readInt() != 0
            val free = parcel.readString()!!
            val freeze = parcel.readString()!!
            val ipoable = parcel.readString()!!
            val ipoing = parcel.readString()!!
            val legalMoney = parcel.readInt() != 0
            val locked = parcel.readString()!!
            val logoUrl = parcel.readString()!!
            val name = parcel.readString()!!

            // This count sets the list's initial capacity and how many Network records are read.
            // It must match the size written before the elements.
            val length = parcel.readInt()
            val networkList = ArrayList<Network>(length)
            for (i in 0 until length) {
                val network = Network.CREATOR.createFromParcel(parcel)
                networkList.add(network)
            }

            val storage = parcel.readString()!!
            val trading = parcel.readInt() != 0
            val withdrawAllEnable = parcel.readInt() != 0
            val withdrawsing = parcel.readString()!!
            val btcValuation = parcel.readString()
            val totalAmount = parcel.readString()
            val hotFlag = parcel.readInt()

            // Arguments are positional and follow the primary constructor's declaration order, so
            // that order must be kept in step with this call.
            return CoinNetWorksDetail(coin, depositAllEnable, free, freeze, ipoable, ipoing, legalMoney, locked, logoUrl, name,
                    networkList, storage, trading, withdrawAllEnable, withdrawsing, btcValuation, totalAmount, hotFlag)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<CoinNetWorksDetail?> {
            return arrayOfNulls(size)
        }
    }
}
