/*
 * Holds a push notification's title, message id, ROM type and nested extras, which Gson maps from
 * the keys n_title, n_msg_id-style snake_case names given in the annotations. It is Parcelable so
 * that it can move between Android components. The parcel layout is msgId, title, extras, romType,
 * and the Parcel constructor must read the fields in exactly that order. The extras nest as their
 * own Parcelable.
 */
package com.binance.hydrogen.push.jpush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JPushData implements Parcelable {

    /**
     * n_title : 你有一条新的站內信，标题是。
     * n_extras : {"action":4,"btnTitle":"","content":"是方法是个梵蒂冈的伐","internalPage":"notice_detail","title":"是方法是个梵蒂冈的伐","web":""}
     * msg_id : 2156415498496012070
     * rom_type : 5
     * from_appkey : <JPUSH_APP_KEY>
     */

    @Expose
    @SerializedName("n_title")
    private String title;
    @Expose
    @SerializedName("n_extras")
    private JPushExtra extras;
    @Expose
    @SerializedName("msg_id")
    private String msgId;
    /**
     * Primitive, so it stays 0 when the rom_type key is absent, while the string fields stay null.
     */
    @Expose
    @SerializedName("rom_type")
    private int romType;

    public JPushData() {
    }

    public JPushExtra getExtras() {
        return extras;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getRomType() {
        return romType;
    }

    public String getTitle() {
        return title;
    }

    public void setExtras(JPushExtra extras) {
        this.extras = extras;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRomType(int romType) {
        this.romType = romType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Extras print through JPushExtra's own toString.
     */
    @Override
    public String toString() {
        return "JPushData{" +
                "msgId='" + msgId + '\'' +
                ", title='" + title + '\'' +
                ", extras=" + extras +
                ", romType=" + romType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declaration order. The Parcel constructor mirrors it,
        // so changing one means changing both.
        dest.writeString(this.msgId);
        dest.writeString(this.title);
        dest.writeParcelable(this.extras, flags);
        dest.writeInt(this.romType);
    }

    /**
     * Leaves romType at 0.
     */
    public JPushData(String msgId, String title, JPushExtra extras) {
        this.msgId = msgId;
        this.title = title;
        this.extras = extras;
    }

    public JPushData(String msgId, String title, JPushExtra extras, int romType) {
        this.msgId = msgId;
        this.title = title;
        this.extras = extras;
        this.romType = romType;
    }

    /**
     * Reads in writeToParcel's order. Extras are rebuilt with JPushExtra's class loader so that
     * its CREATOR can be found.
     */
    protected JPushData(Parcel in) {
        this.msgId = in.readString();
        this.title = in.readString();
        this.extras = in.readParcelable(JPushExtra.class.getClassLoader());
        this.romType = in.readInt();
    }

    /**
     * Lets readParcelable, for example in JMessageData, rebuild a JPushData from a parcel.
     */
    public static final Parcelable.Creator<JPushData> CREATOR = new Parcelable.Creator<JPushData>() {
        @Override
        public JPushData createFromParcel(Parcel source) {
            return new JPushData(source);
        }

        @Override
        public JPushData[] newArray(int size) {
            return new JPushData[size];
        }
    };
}
