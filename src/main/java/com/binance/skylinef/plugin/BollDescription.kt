package com.binance.skylinef.plugin

import org.json.JSONObject

/**
 * Bollinger bands: upper, middle and lower line styles, and the cycles of the outer bands.
 */
data class BollDescription(
    val upperColor: Int,
    val midColor: Int,
    val lowerColor: Int,
    val upperWidth: Double,
    val midWidth: Double,
    val lowerWidth: Double,
    val upperName: String,
    val midName: String,
    val lowerName: String,
    val upperCycle: Int,
    val lowerCycle: Int
) {
    /**
     * Keys repeat the property names, as in the other descriptions.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()

        json.put("upperColor", upperColor)
        json.put("midColor", midColor)
        json.put("lowerColor", lowerColor)
        json.put("upperWidth", upperWidth)
        json.put("midWidth", midWidth)
        json.put("lowerWidth", lowerWidth)
        json.put("upperName", upperName)
        json.put("midName", midName)
        json.put("lowerName", lowerName)
        json.put("upperCycle", upperCycle)
        json.put("lowerCycle", lowerCycle)

        return json
    }
}
