package com.binance.market.fragment

import com.binance.dev.base.common.AppState

/**
 * What the Markets tab still has to do once its markets are loaded: a deep-link route waiting in
 * AppState (path and query parameters), or a tab/sort chosen elsewhere (favourites, volume, change
 * ascending/descending). Each is consumed by clearing it.
 */
object PendingActions {
    private var favoritesPending = false
    private var volumeSortPending = false
    private var changeAscSortPending = false
    private var changeDescSortPending = false

    fun pendingRoute(): Pair<String, Map<String, String>>? = AppState.pendingDeepLink

    fun setPendingRoute(route: Pair<String, HashMap<String, String>>?) {
        AppState.pendingDeepLink = route
    }

    fun isFavoritesPending() = favoritesPending
    fun setFavoritesPending(pending: Boolean) { favoritesPending = pending }
    fun isVolumeSortPending() = volumeSortPending
    fun setVolumeSortPending(pending: Boolean) { volumeSortPending = pending }
    fun isChangeAscSortPending() = changeAscSortPending
    fun setChangeAscSortPending(pending: Boolean) { changeAscSortPending = pending }
    fun isChangeDescSortPending() = changeDescSortPending
    fun setChangeDescSortPending(pending: Boolean) { changeDescSortPending = pending }
}

internal fun pendingActions(): PendingActions = PendingActions
