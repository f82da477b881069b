/*
 * User profile data mapped by Gson from JSON, covering names, contact and address details, company
 * and KYC fields, and a tax ID. Every field is a private nullable string that defaults to null, so
 * a missing key leaves it null. Only the first, middle and last names have accessors; the other
 * fields show up outside the class only through the generated toString, equals and hashCode.
 */
package com.binance.dev.payment.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseInfo(
    @Expose
    @SerializedName("address")
    private val address: String? = null,
    @Expose
    @SerializedName("baseFillStatus")
    private val baseFillStatus: String? = null,
    @Expose
    @SerializedName("baseFillTips")
    private val baseFillTips: String? = null,
    @Expose
    @SerializedName("bindMobile")
    private val bindMobile: String? = null,
    @Expose
    @SerializedName("birthday")
    private val birthday: String? = null,
    @Expose
    @SerializedName("city")
    private val city: String? = null,
    @Expose
    @SerializedName("companyAddress")
    private val companyAddress: String? = null,
    @Expose
    @SerializedName("companyName")
    private val companyName: String? = null,
    @Expose
    @SerializedName("contactNumber")
    private val contactNumber: String? = null,
    @Expose
    @SerializedName("country")
    private val country: String? = null,
    @Expose
    @SerializedName("email")
    private val email: String? = null,
    @Expose
    @SerializedName("fillType")
    private val fillType: String? = null,
    @Expose
    @SerializedName("firstName")
    private val firstName: String? = null,
    @Expose
    @SerializedName("gender")
    private val gender: String? = null,
    @Expose
    @SerializedName("kycType")
    private val kycType: String? = null,
    @Expose
    @SerializedName("lastName")
    private val lastName: String? = null,
    @Expose
    @SerializedName("middleName")
    private val middleName: String? = null,
    @Expose
    @SerializedName("mobileCode")
    private val mobileCode: String? = null,
    @Expose
    @SerializedName("nationality")
    private val nationality: String? = null,
    @Expose
    @SerializedName("postalCode")
    private val postalCode: String? = null,
    @Expose
    @SerializedName("regionState")
    private val regionState: String? = null,
    @Expose
    @SerializedName("regionStateCode")
    private val regionStateCode: String? = null,
    @Expose
    @SerializedName("registerEmail")
    private val registerEmail: String? = null,
    @Expose
    @SerializedName("registerName")
    private val registerName: String? = null,
    @Expose
    @SerializedName("taxId")
    private val taxId: String? = null
) {
    // Null when the payload omitted firstName or sent it as null, so callers must handle null.
    fun getFirstName(): String? {
        return firstName
    }

    // Null under the same conditions as the first name.
    fun getLastName(): String? {
        return lastName
    }

    // Often absent, so expect null here more than for the other names.
    fun getMiddleName(): String? {
        return middleName
    }
}
