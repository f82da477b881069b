/*
 * Holds the text and link fields of a notification message and parcels them as five strings. They
 * are written and read in the same order: title, content, activity, iosLink, androidLink.
 * NotificationItemBean embeds it right after its own flag int.
 */
package com.binance.dev.activities.noticecenter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose

@Keep
@ApiModelMarker
data class NotificationMessage(@Expose var title: String?,
                               @Expose var content: String?,
                               @Expose var activity: String?,
                               @Expose var iosLink: String?,
                               @Expose var androidLink: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationMessage> {
            override fun createFromParcel(`in`: Parcel): NotificationMessage {
                // Each readString maps to a constructor argument by position, so reordering either
                // side misaligns every field after the change.
                return NotificationMessage(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString())
            }

            override fun newArray(size: Int): Array<NotificationMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable fields are written as they are; Parcel records a null string distinctly, so
     * readString gives it back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        parcel.writeString(this.content)
        parcel.writeString(this.activity)
        parcel.writeString(this.iosLink)
        parcel.writeString(this.androidLink)
    }
}
