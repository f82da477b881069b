/*
 * Sealed view-state type whose only shown state is the singleton Initial.
 */
package com.binance.aquarius.http

sealed class ViewState {
    object Initial : ViewState()
}
