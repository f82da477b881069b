/*
 * Holds login input and result flags and can travel between components as a Parcelable. Fields are
 * written to and read from the parcel in one fixed order, with booleans as 1 or 0 ints. Any new
 * field must go into writeToParcel and createFromParcel at the same position.
 */
package com.binance.dev.activities.login

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker

@ApiModelMarker
data class LoginCache(


    var email: String = "",

    var password: String = "",
    var token: String = "",

    var gauth: Boolean = false,
    var mobileSecurity: Boolean = false,

    var deviceInfo: String = "",


    ) : Parcelable {
    /**
     * deviceInfo is left unchanged.
     */
    fun clear() {
        email = ""
        password = ""
        token = ""
        gauth = false
        mobileSecurity = false
    }

    fun isEmpty(): Boolean {
        // True when any one of the three fields is blank, not only when all are.
        return email.isBlank() || password.isBlank() || token.isBlank()
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(password)
        dest.writeString(token)
        dest.writeInt(if (gauth) 1 else 0)
        dest.writeInt(if (mobileSecurity) 1 else 0)
        dest.writeString(deviceInfo)
    }


    companion object CREATOR : Parcelable.Creator<LoginCache> {
        override fun createFromParcel(parcel: Parcel): LoginCache {
            return LoginCache(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginCache?> {
            return arrayOfNulls(size)
        }
    }

}
