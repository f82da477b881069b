/*
 * Holds the colors, line widths and names of the k, d and j lines plus one cycle. toJson
 * serializes them under keys that repeat the property names.
 */
package com.binance.skylinef.plugin

import org.json.JSONObject

data class KdjDescription(
    val kColor: Int,
    val dColor: Int,
    val jColor: Int,
    val kWidth: Double,
    val dWidth: Double,
    val jWidth: Double,
    val kName: String,
    val dName: String,
    val jName: String,
    val cycle: Int
) {
    /**
     * put throws JSONException for a NaN or infinite width.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()

        json.put("kColor", kColor)
        json.put("dColor", dColor)
        json.put("jColor", jColor)
        json.put("kWidth", kWidth)
        json.put("dWidth", dWidth)
        json.put("jWidth", jWidth)
        json.put("kName", kName)
        json.put("dName", dName)
        json.put("jName", jName)
        json.put("cycle", cycle)

        return json
    }
}
