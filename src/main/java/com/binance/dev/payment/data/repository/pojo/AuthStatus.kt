/*
 * Auth status record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.binance.dev.payment.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthStatus(
    @Expose
    @SerializedName("authStatus")
    var authStatus: String = "",
    @Expose
    @SerializedName("mode")
    var mode: String = "",
    @Expose
    @SerializedName("accountId")
    var accountId: String = ""
) : Parcelable {
    /**
     * Reads authStatus, mode and accountId in the order writeToParcel writes them; each !! throws
     * if a null string was written.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(authStatus)
            writeString(mode)
            writeString(accountId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthStatus> = object : Parcelable.Creator<AuthStatus> {
            override fun createFromParcel(source: Parcel): AuthStatus {
                return AuthStatus(source)
            }

            override fun newArray(size: Int): Array<AuthStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
