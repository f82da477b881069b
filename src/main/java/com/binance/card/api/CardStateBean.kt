/*
 * Carries the card access state between the network layer and screens, and flattens it into a
 * Parcel so it can travel in an Intent. writeToParcel and CardStateCreator must handle fields in
 * the same order: statusCode, title, subTitle, the states block, then isOpen.
 */
package com.binance.card.api

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose

/**
 * Card access state response body.
 *
 * statusCode:
 *   1 = show the success content
 *   2 = join directly
 *   3 = show the state selector
 */
@ApiModelMarker
data class CardStateBean(
    @Expose val statusCode: Int,
    @Expose val title: String,
    @Expose val subTitle: String,
    @Expose val states: ArrayList<USState>? = null,
    @Expose val isOpen: Boolean
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them; a null title or subTitle in the
     * parcel throws at the !! assertions.
     */
    class CardStateCreator : Parcelable.Creator<CardStateBean> {
        override fun createFromParcel(source: Parcel): CardStateBean {
            return CardStateBean(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                if (source.readInt() != 0)
                    source.readInt().let { size ->
                        ArrayList<USState>(size).apply { repeat(size) { add(USState.CREATOR.createFromParcel(source)) } }
                    }
                else null,
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardStateBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statusCode)
        dest.writeString(title)
        dest.writeString(subTitle)
        // A leading 1 or 0 flag tells null apart from empty: two states write 1, 2, then two
        // stateCode/state string pairs, while null writes only 0.
        if (states != null) {
            dest.writeInt(1)
            dest.writeInt(states.size)
            states.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (isOpen) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardStateBean> = CardStateCreator()
    }
}
