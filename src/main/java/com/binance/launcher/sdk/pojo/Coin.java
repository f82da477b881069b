/*
 * Holds one coin of the coin list as Gson reads it. Through the implicit no-arg constructor the
 * initializers survive keys missing from the JSON: the strings stay "", and enableCharge and
 * enableWithdraw stay true. A coin therefore counts as open for deposits and withdrawals unless
 * the server sends false.
 */
package com.binance.launcher.sdk.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the coin list (get-all-asset): code, name, display digits, logos and whether
 * deposits (charge) and withdrawals are enabled.
 */
public class Coin {
    @SerializedName("assetCode")
    @Expose
    private String assetCode = "";

    @SerializedName("assetName")
    @Expose
    private String assetName = "";

    @SerializedName("assetDigit")
    @Expose
    private String assetDigit = "";

    @SerializedName("logoUrl")
    @Expose
    private String logoUrl = "";

    /**
     * Unlike logoUrl, this has no initializer, so it is null when the key is absent.
     */
    @SerializedName("fullLogoUrl")
    @Expose
    private String fullLogoUrl;

    @SerializedName("isLegalMoney")
    @Expose
    private boolean isLegalMoney;

    @SerializedName("enableCharge")
    @Expose
    private boolean enableCharge = true;

    @SerializedName("enableWithdraw")
    @Expose
    private boolean enableWithdraw = true;

    public String getAssetCode() {
        return assetCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAssetDigit() {
        return assetDigit;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getFullLogoUrl() {
        return fullLogoUrl;
    }

    public boolean isLegalMoney() {
        return isLegalMoney;
    }

    public boolean isEnableCharge() {
        return enableCharge;
    }

    public boolean isEnableWithdraw() {
        return enableWithdraw;
    }
}
