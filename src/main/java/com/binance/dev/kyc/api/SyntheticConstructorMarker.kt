/*
 * Sealed type with a private constructor and no subclasses declared here.
 */
package com.binance.dev.kyc.api

sealed class SyntheticConstructorMarker private constructor()
