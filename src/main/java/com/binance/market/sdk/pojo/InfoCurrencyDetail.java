/*
 * Holds a description, a language and a white-paper link for a currency. Gson fills it from JSON,
 * and it travels through Android Parcels as three strings in a fixed order. InfoCurrency parcels
 * lists of these through the CREATOR below.
 */
package com.binance.market.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoCurrencyDetail implements Parcelable {

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("whitePaperUrl")
    @Expose
    private String whitePaperUrl;

    /**
     * Only this parcel constructor is declared, so there is no public no-argument constructor. Its
     * reads must mirror the order in writeToParcel: description, language, white-paper link.
     */
    protected InfoCurrencyDetail(Parcel in) {
        description = in.readString();
        language = in.readString();
        whitePaperUrl = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getLanguage() {
        return language;
    }

    public String getWhitePaperUrl() {
        return whitePaperUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setWhitePaperUrl(String whitePaperUrl) {
        this.whitePaperUrl = whitePaperUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null.
        dest.writeString(description);
        dest.writeString(language);
        dest.writeString(whitePaperUrl);
    }

    /**
     * InfoCurrency passes this creator to createTypedArrayList to rebuild its details list.
     */
    public static final Parcelable.Creator<InfoCurrencyDetail> CREATOR = new Parcelable.Creator<InfoCurrencyDetail>() {
        @Override
        public InfoCurrencyDetail createFromParcel(Parcel source) {
            return new InfoCurrencyDetail(source);
        }

        @Override
        public InfoCurrencyDetail[] newArray(int size) {
            return new InfoCurrencyDetail[size];
        }
    };
}
