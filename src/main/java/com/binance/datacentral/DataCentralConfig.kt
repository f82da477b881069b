/*
 * Holds registry settings; tagCapacity sizes each tagged value's tag list.
 */
package com.binance.datacentral

data class DataCentralConfig(
    val tagCapacity: Int = 5
)
