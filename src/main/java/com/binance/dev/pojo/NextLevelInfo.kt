/*
 * Holds three values that Gson maps from nextBnb, nextBtc and nextLevel. They are kept as raw
 * strings, and each defaults to empty.
 */
package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NextLevelInfo(

    @SerializedName("nextBnb")
    @Expose
    val nextBnb: String = "",

    @SerializedName("nextBtc")
    @Expose
    val nextBtc: String = "",

    @SerializedName("nextLevel")
    @Expose
    val nextLevel: String = ""
) {
    /**
     * Uses the prefix Next instead of the class name. For example, nextBnb="1", nextBtc="2" and
     * nextLevel="3" give Next(nextBnb=1, nextBtc=2, nextLevel=3).
     */
    override fun toString(): String {
        return "Next(nextBnb=$nextBnb, nextBtc=$nextBtc, nextLevel=$nextLevel)"
    }
}
