/*
 * Carries one notification entry as received through Gson and lets it be passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel handle the same nine
 * fields in the same order. The optional nested message is preceded by an int flag, so the reader
 * knows whether to decode it.
 */
package com.binance.dev.activities.noticecenter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose

@Keep
@ApiModelMarker
data class NotificationItemBean(@Expose var id: String?,
                                @Expose var templateId: Int,
                                @Expose var message: NotificationMessage? = null,
                                @Expose var insertTime: Long,
                                @Expose var moduleId: Int,
                                @Expose var moduleName: String,
                                @Expose var status: Int,
                                @Expose var icon: String?,
                                @Expose var tagId: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationItemBean> = object : Parcelable.Creator<NotificationItemBean> {
            // Reads fields in exactly the order writeToParcel wrote them. The flag int decides
            // whether a NotificationMessage follows, so a null message takes up only the 0 flag.
            override fun createFromParcel(`in`: Parcel) = NotificationItemBean(
                    `in`.readString(),
                    `in`.readInt(),
                    if (`in`.readInt() != 0) NotificationMessage.CREATOR.createFromParcel(`in`) else null,
                    `in`.readLong(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readInt()
            )

            override fun newArray(size: Int): Array<NotificationItemBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeInt(this.templateId)
        // Writes 1 followed by the message's own fields, or only 0 when the message is absent;
        // createFromParcel checks this flag before reading on.
        if (this.message != null) {
            parcel.writeInt(1)
            this.message!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeLong(this.insertTime)
        parcel.writeInt(this.moduleId)
        parcel.writeString(this.moduleName)
        parcel.writeInt(this.status)
        parcel.writeString(this.icon)
        parcel.writeInt(this.tagId)
    }
}
