/*
 * Holds one row of a depth list (price and amount strings, an int type and an empty-line flag) and
 * lets it travel through Android Parcels. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order, because the parcel carries no field names.
 */
package com.binance.market.depth.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class DepthItem implements Parcelable {
    private boolean emptyLine;
    private int type;
    private String price;
    private String amount;


    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public boolean isEmptyLine() {
        return emptyLine;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEmptyLine(boolean emptyLine) {
        this.emptyLine = emptyLine;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.emptyLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.price);
        dest.writeString(this.amount);
    }

    public DepthItem() {
    }

    /**
     * Shortcut for a normal row: not empty and type 0, so only price and amount vary.
     */
    public DepthItem(String price, String amount) {
        this.emptyLine = false;
        this.type = 0;
        this.price = price;
        this.amount = amount;
    }


    public DepthItem(boolean emptyLine, int type, String price, String amount) {
        this.emptyLine = emptyLine;
        this.type = type;
        this.price = price;
        this.amount = amount;
    }

    // Always builds an empty placeholder line; the argument is not used.
    public DepthItem(boolean emptyLine) {
        this.emptyLine = true;
        this.type = 0;
    }

    /**
     * Reads back in the order writeToParcel wrote them: flag byte, type, price, amount. Null
     * strings come back null.
     */
    protected DepthItem(Parcel in) {
        this.emptyLine = in.readByte() != 0;
        this.type = in.readInt();
        this.price = in.readString();
        this.amount = in.readString();
    }

    /**
     * Lets Android rebuild single items, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<DepthItem> CREATOR = new Parcelable.Creator<DepthItem>() {
        @Override
        public DepthItem createFromParcel(Parcel source) {
            return new DepthItem(source);
        }

        @Override
        public DepthItem[] newArray(int size) {
            return new DepthItem[size];
        }
    };


}
