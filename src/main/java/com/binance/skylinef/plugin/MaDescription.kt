/*
 * Holds the cycle, color, width, name and value of one line, each defaulting to zero or empty.
 * toJson writes them under matching JSON keys.
 */
package com.binance.skylinef.plugin

import org.json.JSONObject

data class MaDescription(
    val cycle: Int = 0,
    val lineColor: Int = 0,
    val lineWidth: Double = 0.0,
    val name: String = "",
    val value: Double = 0.0,
) {
    fun toJson(): JSONObject {
        val json = JSONObject()

        json.put("cycle", cycle)
        json.put("lineColor", lineColor)
        json.put("lineWidth", lineWidth)
        json.put("name", name)
        json.put("value", value)

        return json
    }
}
