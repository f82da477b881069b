package com.binance.launcher.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chain a coin can be deposited or sent on (item of CoinNetWorksDetail.networkList).
 */
public class Network implements Parcelable {
    @SerializedName("network")
    @Expose
    private String network = "";

    @SerializedName("name")
    @Expose
    private String name = "";

    /** Pattern a withdraw address on this chain must fully match. */
    @SerializedName("addressRegex")
    @Expose
    private String addressRegex;

    /** Whether this chain shares one address among users and so needs a memo/tag. */
    @SerializedName("sameAddress")
    @Expose
    private boolean sameAddress;

    @SerializedName("withdrawFee")
    @Expose
    private String withdrawFee;

    @SerializedName("withdrawMin")
    @Expose
    private String withdrawMin;

    @SerializedName("isDefault")
    @Expose
    private boolean isDefault;

    @SerializedName("withdrawHideEnable")
    @Expose
    private boolean withdrawHideEnable;

    public Network() {
    }

    protected Network(Parcel in) {
        network = in.readString();
        name = in.readString();
        addressRegex = in.readString();
        sameAddress = in.readInt() != 0;
        withdrawFee = in.readString();
        withdrawMin = in.readString();
        isDefault = in.readInt() != 0;
        withdrawHideEnable = in.readInt() != 0;
    }

    /** Field order must match the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(network);
        dest.writeString(name);
        dest.writeString(addressRegex);
        dest.writeInt(sameAddress ? 1 : 0);
        dest.writeString(withdrawFee);
        dest.writeString(withdrawMin);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeInt(withdrawHideEnable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Network> CREATOR = new Creator<Network>() {
        @Override
        public Network createFromParcel(Parcel in) {
            return new Network(in);
        }

        @Override
        public Network[] newArray(int size) {
            return new Network[size];
        }
    };

    public String getNetwork() {
        return network;
    }

    public String getName() {
        return name;
    }

    public String getAddressRegex() {
        return addressRegex;
    }

    public boolean getSameAddress() {
        return sameAddress;
    }

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public String getWithdrawMin() {
        return withdrawMin;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean getWithdrawHideEnable() {
        return withdrawHideEnable;
    }
}
