/*
 * Models a user's account profile that Gson fills from the keys named in each @SerializedName.
 * Most fields are private, so outside code reads only the contact, name, security, withdrawal and
 * trade-level values and the derived isAnyAuthEnabled. The class is declared as a data class but
 * overrides equals, hashCode and toString by hand. All three walk the same thirty-three
 * constructor fields in declaration order, so any field added to the constructor must also be
 * added to each of them to keep equality and hashing consistent.
 */
package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The constructor is internal, so only code in this module can call it. Every parameter has a
 * default, which gives a blank instance of empty strings, zeros, false and an empty list. The
 * public properties are var and can change after parsing, and any such change alters equals and
 * hashCode. Extending UserDetailBase places this class under that sealed type.
 */
data class UserDetail internal constructor(
    @SerializedName("agentId")
    @Expose
    private var agentId: String = "",
    @SerializedName("agentRewardRatio")
    @Expose
    private var agentRewardRatio: String = "",
    @SerializedName("authenticationType")
    @Expose
    private var authenticationType: String = "",
    @SerializedName("buyerCommission")
    @Expose
    private var buyerCommission: String = "",
    @SerializedName("certificateAddress")
    @Expose
    private var certificateAddress: String = "",
    @SerializedName("commissionStatus")
    @Expose
    var commissionStatus: Int = 0,
    @SerializedName("companyName")
    @Expose
    private var companyName: String = "",
    @SerializedName("email")
    @Expose
    var email: String = "",
    @SerializedName("firstName")
    @Expose
    var firstName: String = "",
    @SerializedName("forbidAppTrade")
    @Expose
    private var forbidAppTrade: String = "",
    @SerializedName("gauth")
    @Expose
    var gauth: Boolean = false,
    @SerializedName("idPhoto")
    @Expose
    private var idPhoto: String = "",
    @SerializedName("idPhotoMsg")
    @Expose
    private var idPhotoMsg: String = "",
    @SerializedName("isExistMarginAccount")
    @Expose
    private var isExistMarginAccount: Boolean = false,
    @SerializedName("ixrerexEnable")
    @Expose
    private var ixrerexEnable: String = "",
    @SerializedName("lastLoginIp")
    @Expose
    private var lastLoginIp: String = "",
    @SerializedName("lastLoginTime")
    @Expose
    private var lastLoginTime: String = "",
    @SerializedName("lastName")
    @Expose
    var lastName: String = "",
    @SerializedName("level")
    @Expose
    private var level: Int = 0,
    @SerializedName("levelWithdraw")
    @Expose
    var levelWithdraw: List<String> = listOf(),
    @SerializedName("makerCommission")
    @Expose
    private var makerCommission: String = "",
    @SerializedName("middleName")
    @Expose
    var middleName: String = "",
    @SerializedName("mobileCode")
    @Expose
    var mobileCode: String = "",
    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String = "",
    @SerializedName("mobileSecurity")
    @Expose
    var mobileSecurity: Boolean = false,
    @SerializedName("parentUser")
    @Expose
    private var parentUser: Boolean = false,
    @SerializedName("sellerCommission")
    @Expose
    private var sellerCommission: String = "",
    @SerializedName("subUser")
    @Expose
    private var subUser: Boolean = false,
    @SerializedName("subUserEnabled")
    @Expose
    private var subUserEnabled: Boolean = false,
    @SerializedName("takerCommission")
    @Expose
    private var takerCommission: String = "",
    @SerializedName("tradeLevel")
    @Expose
    var tradeLevel: String = "",
    @SerializedName("userId")
    @Expose
    var userId: String = "",
    @SerializedName("withdrawWhiteStatus")
    @Expose
    var withdrawWhiteStatus: Boolean = false
) : UserDetailBase() {

    // This is computed on each read rather than stored, so it follows later changes to
    // mobileSecurity or gauth. It is true when at least one is on: mobileSecurity=false with
    // gauth=true gives true, and only both false gives false.
    val isAnyAuthEnabled
        get() = mobileSecurity || gauth

    // Returns true at once for the same reference and false for null or any non-UserDetail, then
    // compares fields one by one and stops at the first difference. Strings compare by content and
    // levelWithdraw by List equality, so the same withdrawal entries in a different order make two
    // objects unequal. Private fields count too, so two users with identical public fields can
    // still differ.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserDetail) return false

        if (agentId != other.agentId) return false
        if (agentRewardRatio != other.agentRewardRatio) return false
        if (authenticationType != other.authenticationType) return false
        if (buyerCommission != other.buyerCommission) return false
        if (certificateAddress != other.certificateAddress) return false
        if (commissionStatus != other.commissionStatus) return false
        if (companyName != other.companyName) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (forbidAppTrade != other.forbidAppTrade) return false
        if (gauth != other.gauth) return false
        if (idPhoto != other.idPhoto) return false
        if (idPhotoMsg != other.idPhotoMsg) return false
        if (isExistMarginAccount != other.isExistMarginAccount) return false
        if (ixrerexEnable != other.ixrerexEnable) return false
        if (lastLoginIp != other.lastLoginIp) return false
        if (lastLoginTime != other.lastLoginTime) return false
        if (lastName != other.lastName) return false
        if (level != other.level) return false
        if (levelWithdraw != other.levelWithdraw) return false
        if (makerCommission != other.makerCommission) return false
        if (middleName != other.middleName) return false
        if (mobileCode != other.mobileCode) return false
        if (mobileNo != other.mobileNo) return false
        if (mobileSecurity != other.mobileSecurity) return false
        if (parentUser != other.parentUser) return false
        if (sellerCommission != other.sellerCommission) return false
        if (subUser != other.subUser) return false
        if (subUserEnabled != other.subUserEnabled) return false
        if (takerCommission != other.takerCommission) return false
        if (tradeLevel != other.tradeLevel) return false
        if (userId != other.userId) return false
        if (withdrawWhiteStatus != other.withdrawWhiteStatus) return false

        return true
    }

    // Folds the same fields as equals, in the same order, as result = 31 * result + fieldHash, so
    // equal objects always hash alike. Int arithmetic wraps on overflow without error. With two
    // fields hashing to 2 and 5, the result is 31 * 2 + 5 = 67. All fields are var, so changing
    // one after the object is stored as a HashMap key or HashSet element changes its hash, and the
    // collection no longer finds it.
    override fun hashCode(): Int {
        var result = agentId.hashCode()
        result = 31 * result + agentRewardRatio.hashCode()
        result = 31 * result + authenticationType.hashCode()
        result = 31 * result + buyerCommission.hashCode()
        result = 31 * result + certificateAddress.hashCode()
        // Int fields such as commissionStatus and level are added as their own value, which
        // matches Int.hashCode.
        result = 31 * result + commissionStatus
        result = 31 * result + companyName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + forbidAppTrade.hashCode()
        // Booleans add 1 for true and 0 for false; gauth=true with result 100 before this step
        // gives 31 * 100 + 1 = 3101.
        result = 31 * result + (if (gauth) 1 else 0)
        result = 31 * result + idPhoto.hashCode()
        result = 31 * result + idPhotoMsg.hashCode()
        result = 31 * result + (if (isExistMarginAccount) 1 else 0)
        result = 31 * result + ixrerexEnable.hashCode()
        result = 31 * result + lastLoginIp.hashCode()
        result = 31 * result + lastLoginTime.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + level
        result = 31 * result + levelWithdraw.hashCode()
        result = 31 * result + makerCommission.hashCode()
        result = 31 * result + middleName.hashCode()
        result = 31 * result + mobileCode.hashCode()
        result = 31 * result + mobileNo.hashCode()
        result = 31 * result + (if (mobileSecurity) 1 else 0)
        result = 31 * result + (if (parentUser) 1 else 0)
        result = 31 * result + sellerCommission.hashCode()
        result = 31 * result + (if (subUser) 1 else 0)
        result = 31 * result + (if (subUserEnabled) 1 else 0)
        result = 31 * result + takerCommission.hashCode()
        result = 31 * result + tradeLevel.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (if (withdrawWhiteStatus) 1 else 0)
        return result
    }

    // Prints every field, private ones included, so logging the object writes out values such as
    // email, mobileNo and lastLoginIp. The order matches the constructor.
    override fun toString(): String {
        return "UserDetail(agentId=$agentId, agentRewardRatio=$agentRewardRatio, authenticationType=$authenticationType, buyerCommission=$buyerCommission, certificateAddress=$certificateAddress, commissionStatus=$commissionStatus, companyName=$companyName, email=$email, firstName=$firstName, forbidAppTrade=$forbidAppTrade, gauth=$gauth, idPhoto=$idPhoto, idPhotoMsg=$idPhotoMsg, isExistMarginAccount=$isExistMarginAccount, ixrerexEnable=$ixrerexEnable, lastLoginIp=$lastLoginIp, lastLoginTime=$lastLoginTime, lastName=$lastName, level=$level, levelWithdraw=$levelWithdraw, makerCommission=$makerCommission, middleName=$middleName, mobileCode=$mobileCode, mobileNo=$mobileNo, mobileSecurity=$mobileSecurity, parentUser=$parentUser, sellerCommission=$sellerCommission, subUser=$subUser, subUserEnabled=$subUserEnabled, takerCommission=$takerCommission, tradeLevel=$tradeLevel, userId=$userId, withdrawWhiteStatus=$withdrawWhiteStatus)"
    }

}
