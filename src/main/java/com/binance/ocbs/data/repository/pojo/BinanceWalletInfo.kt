/*
 * Holds one wallet payment entry read from JSON by Gson. Its three fields can be set only inside
 * the class or by reflection, and equals, hashCode and toString give it value semantics over all
 * three.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BinanceWalletInfo {
    @SerializedName("isSelected")
    @Expose
    var isSelected: Boolean? = null
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("modeType")
    @Expose
    var modeType: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BinanceWalletInfo) return false
        return this.isSelected == other.isSelected
                && this.name == other.name
                && this.modeType == other.modeType
    }

    /**
     * Example: isSelected = true with the rest null gives 1231 × 31 × 31 = 1,182,991, since true
     * hashes to 1231 and each later null adds 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (modeType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BinanceWallet(isSelected=$isSelected, name=$name, modeType=$modeType)"
    }
}
