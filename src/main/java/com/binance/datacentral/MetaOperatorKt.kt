/*
 * Casts an Emptyable to LiveStateSource, yielding null when it isn't one.
 */
package com.binance.datacentral

fun Emptyable.asMetaOperator(): LiveStateSource<*>? = this as? LiveStateSource<*>
