/*
 * Carries a depth snapshot: two nullable update ids plus ask and bid maps keyed by string, with
 * Android Parcelable support. In the parcel form each id is written as a presence byte, followed
 * by its long only when present. The Parcel constructor reads the same sequence back, so the two
 * methods must change together.
 */
package com.binance.market.depth.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

public class DepthListData implements Parcelable {
    private Long lastDepthUpdateId;
    private Long u;
    /**
     * TreeMap keeps its keys in String natural order, compared character by character rather than
     * by numeric value.
     */
    private TreeMap<String, String> asks;
    private TreeMap<String, String> bids;

    public static Creator<DepthListData> getCREATOR () {
        return CREATOR;
    }

    public TreeMap<String, String> getAsks() {
        return asks;
    }

    public TreeMap<String, String> getBids() {
        return bids;
    }


    public Long getLastDepthUpdateId() {
        return lastDepthUpdateId;
    }

    public Long getU() {
        return u;
    }


    public void setAsks(TreeMap<String, String> asks) {
        this.asks = asks;
    }

    public void setBids(TreeMap<String, String> bids) {
        this.bids = bids;
    }

    public void setLastDepthUpdateId(Long lastDepthUpdateId) {
        this.lastDepthUpdateId = lastDepthUpdateId;
    }

    public void setU(Long u) {
        this.u = u;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot be unboxed for writeLong, so a 0 byte marks absence. For example, id
        // 42 with u null yields byte 1, long 42, byte 0.
        if (lastDepthUpdateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lastDepthUpdateId);
        }
        if (u == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.u);
        }
    }

    public DepthListData() {
    }

    public DepthListData(Long lastDepthUpdateId, Long u, TreeMap<String, String> asks, TreeMap<String, String> bids) {
        this.lastDepthUpdateId = lastDepthUpdateId;
        this.u = u;
        this.asks = asks;
        this.bids = bids;
    }

    protected DepthListData(Parcel in) {
        // Each flag byte decides whether a long follows, so reading out of order would shift every
        // later value.
        if (in.readByte() == 0) {
            lastDepthUpdateId = null;
        } else {
            lastDepthUpdateId = in.readLong();
        }
        if (in.readByte() == 0) {
            u = null;
        } else {
            u = in.readLong();
        }
    }

    public static final Parcelable.Creator<DepthListData> CREATOR = new Parcelable.Creator<DepthListData>() {
        @Override
        public DepthListData createFromParcel(Parcel source) {
            return new DepthListData(source);
        }

        @Override
        public DepthListData[] newArray(int size) {
            return new DepthListData[size];
        }
    };
}
