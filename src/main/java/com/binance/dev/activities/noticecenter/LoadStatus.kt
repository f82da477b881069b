/*
 * Names three paging states: no more data, more available, or loading.
 */
package com.binance.dev.activities.noticecenter

enum class LoadStatus {
    END, HAS_MORE, LOADING
}
