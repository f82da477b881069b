/*
 * Holds host, IP and port settings plus process and wake options. Only the four constructor values
 * take part in the generated equals, hashCode, copy and toString.
 */
package com.binance.hydrogen.push.jpush

data class JPushHostConfig(
    val sisHosts: List<String>?,
    val sisIps: List<String>?,
    val defaultHost: String?,
    val defaultIp: String
) {
    var sisPort: Int = 0
    var defaultPort: Int = 3000

    var reportUrl: String = ""
    var fcmInvaild: Boolean = false
    var lbsReportUrl: String? = null

    var canWakedByOtherAPP: Boolean = true
    var canWakeOtherAPP: Boolean = false

    var mainProcessThreadNum = 2
    var pushProcessThreadNum = 3
}
