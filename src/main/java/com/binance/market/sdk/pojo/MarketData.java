/*
 * Groups market listing data into two string lists (quote assets and markets) and two MarketPair
 * lists, and sends all four through Android Parcels. Only pairs carries a JSON annotation, which
 * maps it from the key data. The parcel methods write and read the lists in declaration order, so
 * the two must change together.
 */
package com.binance.market.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketData implements Parcelable {
    private List<String> allQuoteAssets;
    private List<String> markets;
    private List<MarketPair> usdtPairs;
    @SerializedName("data")
    @Expose
    private List<MarketPair> pairs;

    public List<String> getAllQuoteAssets() {
        return allQuoteAssets;
    }

    public List<String> getMarkets() {
        return markets;
    }

    public List<MarketPair> getPairs() {
        return pairs;
    }

    public List<MarketPair> getUsdtPairs() {
        return usdtPairs;
    }

    public void setAllQuoteAssets(List<String> allQuoteAssets) {
        this.allQuoteAssets = allQuoteAssets;
    }

    public void setMarkets(List<String> markets) {
        this.markets = markets;
    }

    public void setPairs(List<MarketPair> pairs) {
        this.pairs = pairs;
    }

    public void setUsdtPairs(List<MarketPair> usdtPairs) {
        this.usdtPairs = usdtPairs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String lists go through writeStringList and MarketPair lists through writeTypedList.
        // Each writes a length first, so a null list reads back as null.
        dest.writeStringList(this.allQuoteAssets);
        dest.writeStringList(this.markets);
        dest.writeTypedList(this.usdtPairs);
        dest.writeTypedList(this.pairs);
    }

    public MarketData() {
    }

    /**
     * Stores the given list references directly, so later changes to the caller's lists show
     * through.
     */
    public MarketData(List<String> allQuoteAssets, List<String> markets, List<MarketPair> usdtPairs, List<MarketPair> pairs) {
        this.allQuoteAssets = allQuoteAssets;
        this.markets = markets;
        this.usdtPairs = usdtPairs;
        this.pairs = pairs;
    }

    /**
     * Uses MarketPair.CREATOR for both pair lists, so MarketPair's own parcel methods decide how
     * each element is stored.
     */
    protected MarketData(Parcel in) {
        this.allQuoteAssets = in.createStringArrayList();
        this.markets = in.createStringArrayList();
        this.usdtPairs = in.createTypedArrayList(MarketPair.CREATOR);
        this.pairs = in.createTypedArrayList(MarketPair.CREATOR);
    }

    public static final Parcelable.Creator<MarketData> CREATOR = new Parcelable.Creator<MarketData>() {
        @Override
        public MarketData createFromParcel(Parcel source) {
            return new MarketData(source);
        }

        @Override
        public MarketData[] newArray(int size) {
            return new MarketData[size];
        }
    };
}
