/*
 * Generic response envelope mapped by Gson: a code, a success flag, a message and a nullable
 * payload of type T.
 */
package net.sydalor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Response<T>(
    @Expose @SerializedName("code") val code: String?,
    @Expose @SerializedName("success") val success: Boolean,
    @Expose @SerializedName("message") val message: String?,
    @Expose @SerializedName("data") val data: T?,
)
