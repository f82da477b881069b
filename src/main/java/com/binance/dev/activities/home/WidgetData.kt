/*
 * Describes one widget as a Gson-serialized record with a name, an activity flag and a data
 * string. It is Parcelable so it can travel in Android Parcels. The name holds one of the
 * DATA_NAME_ keys, and showName maps that key to the matching SHOW_NAME_ label. writeToParcel and
 * createFromParcel must use the same field order: name, activity as an int, then data.
 */
package com.binance.dev.activities.home

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class WidgetData(
    @Expose @SerializedName("name") var name: String = "",
    @Expose @SerializedName("activity") var activity: Boolean = false,
    @Expose @SerializedName("data") var data: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetData> = object : Parcelable.Creator<WidgetData> {
            override fun createFromParcel(parcel: Parcel): WidgetData {
                // Reads the fields in the order writeToParcel writes them. The !! throws if a
                // string slot holds null, but writeToParcel only writes the non-null name and
                // data.
                return WidgetData(parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<WidgetData?> {
                return arrayOfNulls(size)
            }
        }

        const val SHOW_NAME_ACCOUNT_ACTIVITY = "Account Activity"
        const val SHOW_NAME_FAVORITES = "Favorites"
        const val SHOW_NAME_OPEN_ORDER = "Open Orders"
        const val SHOW_NAME_TOP_GAINERS_LOSERS = "Top Gainers & Losers"
        const val SHOW_NAME_WALLET_OVERVIEW = "Wallet Overview"
        const val SHOW_NAME_WHAT_IS_NEW = "What's new?"

        const val DATA_NAME_ACCOUNT_ACTIVITY = "ACCOUNT_ACTIVITY"
        const val DATA_NAME_FAVORITES = "FAVORITES"
        const val DATA_NAME_OPEN_ORDER = "OPEN_ORDER"
        const val DATA_NAME_TOP_GAINERS_LOSERS = "TOP_GAINERS_LOSERS"
        const val DATA_NAME_WALLET_OVERVIEW = "WALLET_OVERVIEW"
        const val DATA_NAME_WHAT_IS_NEW = "WHAT_IS_NEW"
    }

    val showName: String
        get() = run {
            // The match is exact, so any other name gives an empty label: "FAVORITES" maps to
            // "Favorites", while "favorites" maps to "".
            return when (name) {
                DATA_NAME_ACCOUNT_ACTIVITY -> SHOW_NAME_ACCOUNT_ACTIVITY
                DATA_NAME_FAVORITES -> SHOW_NAME_FAVORITES
                DATA_NAME_OPEN_ORDER -> SHOW_NAME_OPEN_ORDER
                DATA_NAME_TOP_GAINERS_LOSERS -> SHOW_NAME_TOP_GAINERS_LOSERS
                DATA_NAME_WALLET_OVERVIEW -> SHOW_NAME_WALLET_OVERVIEW
                DATA_NAME_WHAT_IS_NEW -> SHOW_NAME_WHAT_IS_NEW
                else -> {
                    ""
                }
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            // The boolean is stored as 1 or 0, and createFromParcel treats any nonzero int as
            // true.
            writeInt(if (activity) 1 else 0)
            writeString(data)
        }
    }
}
