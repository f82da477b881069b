/*
 * Holds one payment entry with account number, bank name, selection flag and two limits, as parsed
 * from JSON by Gson. Gson fills the fields by reflection despite their private setters, so outside
 * code can only read them. Value-based equals, a matching hashCode and a readable toString let
 * instances be compared, kept in sets or maps, and logged.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AchInfo {
    @SerializedName("bankAccountNumber")
    @Expose
    var bankAccountNumber: String? = null
        private set

    @SerializedName("bankName")
    @Expose
    var bankName: String? = null
        private set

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
     * The JSON key is literally "reAuth.Hidden", because Gson does not treat the dot as a path.
     * When the key is absent, the field keeps its initial false.
     */
    @SerializedName("reAuth.Hidden")
    @Expose
    var reAuthRequired = false
        private set

    /**
     * Doubles are compared with compareTo rather than ==, so two NaN limits count as equal and
     * equals stays reflexive. It also means 0.0 and -0.0 differ, which agrees with the
     * Double.hashCode terms used below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AchInfo) return false
        return this.bankAccountNumber == other.bankAccountNumber
                && this.bankName == other.bankName
                && this.id == other.id
                && this.isSelected == other.isSelected
                && this.modeType == other.modeType
                && this.availableLimit.compareTo(other.availableLimit) == 0
                && this.limit.compareTo(other.limit) == 0
                && this.reAuthRequired == other.reAuthRequired
    }

    /**
     * Folds each field in with the factor 31, in the same order as equals, and a null field adds
     * 0. An instance with every field at its initial value hashes to 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (bankAccountNumber?.hashCode() ?: 0)
        result = 31 * result + (bankName?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        result = 31 * result + (modeType?.hashCode() ?: 0)
        result = 31 * result + availableLimit.hashCode()
        result = 31 * result + (limit.hashCode())
        result = 31 * result + (if (reAuthRequired) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Ach(bankAccountNumber=$bankAccountNumber, bankName=$bankName, id=$id, isSelected=$isSelected, " +
                "modeType=$modeType, availableLimit=$availableLimit, limit=$limit, reAuthRequired=$reAuthRequired)"
    }
}
