package com.binance.skylinef.plugin

import org.json.JSONObject

data class MacdDescription(
    val difColor: Int,
    val demColor: Int,
    val macdColor: Int,
    val difWidth: Double,
    val demWidth: Double,
    val difName: String,
    val demName: String,
    val macdName: String,
    val difCycle: Int,
    val demCycle: Int,
    val macdCycle: Int
) {
    /**
     * Keys repeat the property names, except that difCycle, demCycle and macdCycle go out as x, y
     * and z. put throws JSONException for a NaN or infinite width.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()

        json.put("difColor", difColor)
        json.put("demColor", demColor)
        json.put("macdColor", macdColor)
        json.put("difWidth", difWidth)
        json.put("demWidth", demWidth)
        json.put("difName", difName)
        json.put("demName", demName)
        json.put("macdName", macdName)
        json.put("x", difCycle)
        json.put("y", demCycle)
        json.put("z", macdCycle)

        return json
    }
}
