/*
 * Gson model whose property names differ from its JSON keys: disabledActivity maps to name and
 * description maps to lastWords.
 */
package com.binance.dev.base.common

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Item(
    @Expose
    @SerializedName("disabledActivity")
    val name: String? = null,

    @Expose
    @SerializedName("description")
    val lastWords: String? = null
)
