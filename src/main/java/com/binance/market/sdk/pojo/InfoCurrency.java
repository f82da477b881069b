/*
 * Models descriptive data for one currency and moves it through Android Parcels. It holds
 * JSON-mapped strings for supply figures, market cap, rank, symbol, links and issue info, plus a
 * list of per-language detail records. Gson fills the fields by the names in @SerializedName,
 * while writeToParcel and the Parcel constructor use their own fixed order, in which the detail
 * list comes last. That order matches the long constructor's parameters, not the field
 * declarations, so adding a field means editing the declaration, both parcel methods and the
 * constructor together.
 */
package com.binance.market.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoCurrency implements Parcelable {

    /**
     * All numeric figures stay as the raw strings from JSON; nothing here parses or validates
     * them.
     */
    @SerializedName("circulatingSupply")
    @Expose
    private String circulatingSupply;

    /**
     * Each element is an InfoCurrencyDetail; the field stays null when the JSON omits the key.
     */
    @SerializedName("details")
    @Expose
    private List<InfoCurrencyDetail> details;

    @SerializedName("explorerUrls")
    @Expose
    private String explorerUrls;

    @SerializedName("issueDate")
    @Expose
    private String issueDate;

    @SerializedName("issuePriceUsd")
    @Expose
    private String issuePriceUsd;

    @SerializedName("marketCap")
    @Expose
    private String marketCap;

    @SerializedName("maxSupply")
    @Expose
    private String maxSupply;

    @SerializedName("rank")
    @Expose
    private String rank;

    @SerializedName("symbol")
    @Expose
    private String symbol;

    @SerializedName("totalSupply")
    @Expose
    private String totalSupply;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Used by Gson and by other callers; every field stays null until it is set.
     */
    public InfoCurrency() {
    }

    public String getCirculatingSupply() {
        return circulatingSupply;
    }

    public List<InfoCurrencyDetail> getDetails() {
        return details;
    }

    public String getExplorerUrls() {
        return explorerUrls;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuePriceUsd() {
        return issuePriceUsd;
    }

    public String getMarketCap() {
        return marketCap;
    }

    public String getMaxSupply() {
        return maxSupply;
    }

    public String getRank() {
        return rank;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public String getUrl() {
        return url;
    }

    public void setCirculatingSupply(String circulatingSupply) {
        this.circulatingSupply = circulatingSupply;
    }


    public void setDetails(List<InfoCurrencyDetail> details) {
        this.details = details;
    }

    public void setExplorerUrls(String explorerUrls) {
        this.explorerUrls = explorerUrls;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePriceUsd(String issuePriceUsd) {
        this.issuePriceUsd = issuePriceUsd;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public void setMaxSupply(String maxSupply) {
        this.maxSupply = maxSupply;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTotalSupply(String totalSupply) {
        this.totalSupply = totalSupply;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ten strings go first in this exact sequence. writeString accepts null, so absent
        // values survive the round trip.
        dest.writeString(this.circulatingSupply);
        dest.writeString(this.explorerUrls);
        dest.writeString(this.issueDate);
        dest.writeString(this.issuePriceUsd);
        dest.writeString(this.marketCap);
        dest.writeString(this.maxSupply);
        dest.writeString(this.rank);
        dest.writeString(this.symbol);
        dest.writeString(this.totalSupply);
        dest.writeString(this.url);
        // writeTypedList stores the size and then each element through its own writeToParcel,
        // writing a size of -1 for a null list.
        dest.writeTypedList(this.details);
    }

    /**
     * Parameters follow parcel order, with details last, not the order in which the fields are
     * declared.
     */
    public InfoCurrency(String circulatingSupply, String explorerUrls, String issueDate, String issuePriceUsd, String marketCap, String maxSupply, String rank, String symbol, String totalSupply, String url, List<InfoCurrencyDetail> details) {
        this.circulatingSupply = circulatingSupply;
        this.explorerUrls = explorerUrls;
        this.issueDate = issueDate;
        this.issuePriceUsd = issuePriceUsd;
        this.marketCap = marketCap;
        this.maxSupply = maxSupply;
        this.rank = rank;
        this.symbol = symbol;
        this.totalSupply = totalSupply;
        this.url = url;
        this.details = details;
    }

    protected InfoCurrency(Parcel in) {
        this.circulatingSupply = in.readString();
        this.explorerUrls = in.readString();
        this.issueDate = in.readString();
        this.issuePriceUsd = in.readString();
        this.marketCap = in.readString();
        this.maxSupply = in.readString();
        this.rank = in.readString();
        this.symbol = in.readString();
        this.totalSupply = in.readString();
        this.url = in.readString();
        // Rebuilds the list with InfoCurrencyDetail.CREATOR; a null list written earlier comes
        // back null rather than empty.
        this.details = in.createTypedArrayList(InfoCurrencyDetail.CREATOR);
    }

    /**
     * Android uses this to recreate instances, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<InfoCurrency> CREATOR = new Parcelable.Creator<InfoCurrency>() {
        @Override
        public InfoCurrency createFromParcel(Parcel source) {
            return new InfoCurrency(source);
        }

        @Override
        public InfoCurrency[] newArray(int size) {
            return new InfoCurrency[size];
        }
    };
}
