/*
 * Maps a login response with eighteen keys into one mutable record that Gson fills and Java
 * serialization can write out. Every property has a default, so Kotlin gives the class a
 * no-argument constructor. Gson then leaves any key missing from the JSON at its default of false
 * or an empty string.
 */
package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserLogin(

    @SerializedName("authStatus")
    @Expose
    var authStatus: String = "",

    @SerializedName("confirmTips")
    @Expose
    var confirmTips: Boolean = false,

    @SerializedName("currentDeviceId")
    @Expose
    var currentDeviceId: String = "",

    @SerializedName("deviceId")
    @Expose
    var deviceId: String = "",

    @SerializedName("deviceChangeConfirm")
    @Expose
    var deviceChangeConfirm: Boolean = false,

    @SerializedName("disable")
    @Expose
    var disable: Boolean = false,

    @SerializedName("emailVerified")
    @Expose
    var emailVerified: Boolean = false,

    @SerializedName("gauth")
    @Expose
    var gauth: Boolean = false,

    @SerializedName("mobile")
    @Expose
    var mobile: String = "",

    @SerializedName("mobileSecurity")
    @Expose
    var mobileSecurity: Boolean = false,

    @SerializedName("pendingReview")
    @Expose
    var pendingReview: Boolean = false,

    @SerializedName("reLogin")
    @Expose
    var reLogin: Boolean = false,

    @SerializedName("token")
    @Expose
    var token: String = "",

    @SerializedName("userId")
    @Expose
    var userId: String = "",

    @SerializedName("email")
    @Expose
    var email: String = "",

    @SerializedName("newDeviceFLag")
    @Expose
    var newDeviceFLag: Boolean = false,

    @SerializedName("onlyBindMobileOrEmail")
    @Expose
    var onlyBindMobileOrEmail: Boolean = false,

    @SerializedName("securityKey")
    @Expose
    var securityKey: Boolean = false
) : Serializable
