package com.binance.launcher.sdk.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved (whitelisted) withdraw address.
 */
public class Address {
    @SerializedName("address")
    @Expose
    private String address = "";

    @SerializedName("addressTag")
    @Expose
    private String addressTag = "";

    @SerializedName("coin")
    @Expose
    private String coin = "";

    @SerializedName("name")
    @Expose
    private String name = "";

    @SerializedName("network")
    @Expose
    private String network = "";

    public String getAddress() {
        return address;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public String getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }
}
