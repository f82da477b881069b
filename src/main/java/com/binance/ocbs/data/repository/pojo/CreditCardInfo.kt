/*
 * Holds one card payment entry parsed from JSON by Gson. It has the same fields as AchInfo without
 * the re-auth flag, plus a card type. Fields are readable but writable only inside the class or by
 * Gson's reflection. equals, hashCode and toString cover every field in one shared order, so equal
 * cards hash alike.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditCardInfo {
    @SerializedName("bankAccountNumber")
    @Expose
    var bankAccountNumber: String? = null
        private set

    @SerializedName("bankName")
    @Expose
    var bankName: String? = null
        private set

    /**
     * This field is fully private with no getter, so outside code sees the card type only through
     * equals, hashCode and toString.
     */
    @SerializedName("cardType")
    @Expose
    private var cardType: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("isSelected")
    @Expose
    var isSelected: Boolean? = null
        private set

    @SerializedName("modeType")
    @Expose
    var modeType: String? = null
        private set

    @SerializedName("availableLimit")
    @Expose
    var availableLimit = 0.0
        private set

    @SerializedName("limit")
    @Expose
    var limit = 0.0
        private set

    /**
     * Limits use compareTo so that NaN equals NaN, which stays consistent with the Double.hashCode
     * terms in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditCardInfo) return false
        return this.bankAccountNumber == other.bankAccountNumber
                && this.bankName == other.bankName
                && this.cardType == other.cardType
                && this.id == other.id
                && this.isSelected == other.isSelected
                && this.modeType == other.modeType
                && this.availableLimit.compareTo(other.availableLimit) == 0
                && this.limit.compareTo(other.limit) == 0
    }

    /**
     * Each step multiplies by 31 before adding the next field, so field order matters. Swapping
     * the bankName and bankAccountNumber values gives a different hash even though the same
     * strings are present.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (bankAccountNumber?.hashCode() ?: 0)
        result = 31 * result + (bankName?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        result = 31 * result + (modeType?.hashCode() ?: 0)
        result = 31 * result + availableLimit.hashCode()
        result = 31 * result + limit.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreditCard(bankAccountNumber=$bankAccountNumber, bankName=$bankName, cardType=$cardType, " +
                "id=$id, isSelected=$isSelected, modeType=$modeType, availableLimit=$availableLimit, limit=$limit)"
    }
}
