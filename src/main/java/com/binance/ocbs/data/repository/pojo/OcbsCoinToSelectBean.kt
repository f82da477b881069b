/*
 * Holds one selectable coin entry, filled from JSON by Gson through the @Expose/@SerializedName
 * fields and carried between Android components as a Parcelable. The last six properties carry
 * neither annotation and hold amounts and an image reference. writeToParcel and
 * CREATOR.createFromParcel share one fixed field layout, so both must be changed together. Nested
 * subSelector entries use the same layout recursively, so a whole tree of beans becomes one flat
 * parcel stream.
 */
package com.binance.ocbs.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Limits, rates and amounts are kept as strings rather than numbers; perTimeMaxLimit and
 * perTimeMinLimit have no default, so every constructor call must supply them.
 */
@ApiModelMarker
data class OcbsCoinToSelectBean(
    @Expose
    @SerializedName("assetCode")
    var assetCode: String? = "",
    @Expose
    @SerializedName("assetName")
    var assetName: String? = "",
    @Expose
    @SerializedName("dailyMaxLimit")
    var dailyMaxLimit: String? = "",
    @Expose
    @SerializedName("exchangeRate")
    var exchangeRate: String? = "",
    @Expose
    @SerializedName("expireTime")
    var expireTime: Int = 0,
    @Expose
    @SerializedName("hot")
    var hot: Boolean = false,
    @Expose
    @SerializedName("logoUrl")
    var logoUrl: String? = "",
    @Expose
    @SerializedName("order")
    var order: Int = 0,
    @Expose
    @SerializedName("perTimeMaxLimit")
    var perTimeMaxLimit: String?,
    @Expose
    @SerializedName("perTimeMinLimit")
    var perTimeMinLimit: String?,
    @SerializedName("showRemark")
    @Expose
    var showRemark: Boolean = false,

    @Expose
    @SerializedName("size")
    var size: String? = "0",

    @Expose
    @SerializedName("stable")
    var stable: Boolean? = false,
    @Expose
    @SerializedName("subSelector")
    var subSelector: ArrayList<OcbsCoinToSelectBean>? = arrayListOf(),

    var totalAmount: String? = "",
    var usdValue: String? = "",
    var freeAmount: String? = "",
    var freeUsdValue: String? = "",
    var backupImageUrl: String? = "",
    var scale: String? = ""
) : Parcelable {

    /**
     * The write order is the contract with createFromParcel, since a Parcel is read back strictly
     * in sequence. Booleans go out as ints, 1 for true and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetCode) // 写入 assetCode
        parcel.writeString(assetName) // 写入 assetName
        parcel.writeString(dailyMaxLimit) // 写入 dailyMaxLimit
        parcel.writeString(exchangeRate) // 写入 exchangeRate
        parcel.writeInt(expireTime)    // 写入 expireTime
        parcel.writeInt(if (hot) 1 else 0) // 写入 hot (Boolean)
        parcel.writeString(logoUrl)    // 写入 logoUrl
        parcel.writeInt(order)          // 写入 order
        parcel.writeString(perTimeMaxLimit) // 写入 perTimeMaxLimit
        parcel.writeString(perTimeMinLimit) // 写入 perTimeMinLimit
        parcel.writeInt(if (showRemark) 1 else 0) // 写入 showRemark (Boolean)
        parcel.writeString(size)        // 写入 size
        // 写入 stable（非空时写入）
        stable?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // 写入 subSelector (数组类型)
        subSelector?.let {
            parcel.writeInt(1) // 表示列表存在
            parcel.writeInt(it.size) // 写入集合大小
            it.forEach { bean ->
                bean.writeToParcel(parcel, 0) // 递归序列化
            }
        } ?: parcel.writeInt(0) // 表示列表不存在
        parcel.writeString(totalAmount) // 写入 totalAmount
        parcel.writeString(usdValue)   // 写入 usdValue
        parcel.writeString(freeAmount) // 写入 freeAmount
        parcel.writeString(freeUsdValue) // 写入 freeUsdValue
        parcel.writeString(backupImageUrl) // 写入 backupImageUrl
        parcel.writeString(scale) // 写入 scale
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<OcbsCoinToSelectBean> {
        /**
         * Each read must follow the order used by writeToParcel; a single mismatch shifts every
         * later read onto the wrong field.
         */
        override fun createFromParcel(parcel: Parcel): OcbsCoinToSelectBean {
            val assetCode = parcel.readString()
            val assetName = parcel.readString()
            val dailyMaxLimit = parcel.readString()
            val exchangeRate = parcel.readString()
            val expireTime = parcel.readInt()
            val hot = parcel.readInt() != 0
            val logoUrl = parcel.readString()
            val order = parcel.readInt()
            val perTimeMaxLimit = parcel.readString()
            val perTimeMinLimit = parcel.readString()
            val showRemark = parcel.readInt() != 0
            val size = parcel.readString()
            val hasStable = parcel.readInt() != 0
            // The second int is read only when the flag is set; otherwise stable is restored as
            // null.
            val stable = if (hasStable) parcel.readInt() != 0 else null

            // 读取 subSelector 集合
            val hasSubSelector = parcel.readInt() != 0
            val subSelector = if (hasSubSelector) {
                // This local count shadows the size string read earlier, and only inside this
                // block; the constructor below still receives the string.
                val size = parcel.readInt()
                ArrayList<OcbsCoinToSelectBean>(size).apply {
                    repeat(size) {
                        // Each recursive call consumes one child's entire layout, including its
                        // own children, before the next child is read.
                        add(createFromParcel(parcel))
                    }
                }
            } else null

            // 读取其他字符串类型属性
            val totalAmount = parcel.readString()
            val usdValue = parcel.readString()
            val freeAmount = parcel.readString()
            val freeUsdValue = parcel.readString()
            val backupImageUrl = parcel.readString()
            val scale = parcel.readString()

            // Arguments are positional and must stay in the order of the constructor's parameter
            // list.
            return OcbsCoinToSelectBean(
                assetCode,
                assetName,
                dailyMaxLimit,
                exchangeRate,
                expireTime,
                hot,
                logoUrl,
                order,
                perTimeMaxLimit,
                perTimeMinLimit,
                showRemark,
                size,
                stable,
                subSelector,
                totalAmount,
                usdValue,
                freeAmount,
                freeUsdValue,
                backupImageUrl,
                scale
            )
        }

        /**
         * Used by the framework for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<OcbsCoinToSelectBean?> {
            return arrayOfNulls(size)
        }
    }
}
