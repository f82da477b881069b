/*
 * Gson-mapped bank account entry with read-only accessors; its strings default to null when a key
 * is absent, and the re-auth flag defaults to false.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Ach(
    @Expose
    @SerializedName("bankAccountNumber")
    private val bankAccountNumber: String? = null,
    @Expose
    @SerializedName("bankName")
    private val bankName: String? = null,
    @Expose
    @SerializedName("id")
    private val id: String? = null,
    @Expose
    @SerializedName("modeType")
    private val modeType: String? = null,
    @Expose
    @SerializedName("reAuth.Hidden")
    private val reAuthRequired: Boolean = false
) {
    fun getBankAccountNumber(): String? {
        return bankAccountNumber
    }

    fun getBankName(): String? {
        return bankName
    }

    fun getId(): String? {
        return id
    }

    fun getModeType(): String? {
        return modeType
    }

    /**
     * Reads reAuthRequired, which Gson fills from the JSON key "reAuth.Hidden"; it is false when
     * that key is missing.
     */
    fun isReAuthHidden(): Boolean {
        return reAuthRequired
    }
}
