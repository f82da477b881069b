/*
 * Immutable title, weight and index triple, with generated equality and copying.
 */
package com.binance.launcher.sdk.pojo

data class Section(val title: String, val weight: Int, val index: Int) {

}
