/*
 * Wraps the push payload found under the JSON key "JMessageExtra" so that Gson can map it and
 * Android components can pass the result as a Parcelable. Parceling writes only the nested
 * JPushData, which is read back with that class's class loader. A null payload is written as null
 * and comes back as null.
 */
package com.binance.hydrogen.push.jpush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JMessageData implements Parcelable {
    @Expose
    @SerializedName("JMessageExtra")
    private JPushData jPushData;

    public JMessageData() {
    }

    /**
     * Null when the JSON had no JMessageExtra key.
     */
    public JPushData getjPushData() {
        return jPushData;
    }

    public void setjPushData(JPushData jPushData) {
        this.jPushData = jPushData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.jPushData, flags);
    }

    public JMessageData(JPushData jPushData) {
        this.jPushData = jPushData;
    }

    /**
     * Must read exactly what writeToParcel wrote.
     */
    protected JMessageData(Parcel in) {
        this.jPushData = in.readParcelable(JPushData.class.getClassLoader());
    }

    public static final Parcelable.Creator<JMessageData> CREATOR = new Parcelable.Creator<JMessageData>() {
        @Override
        public JMessageData createFromParcel(Parcel source) {
            return new JMessageData(source);
        }

        @Override
        public JMessageData[] newArray(int size) {
            return new JMessageData[size];
        }
    };
}
