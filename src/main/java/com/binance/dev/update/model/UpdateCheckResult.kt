/*
 * Update-check result with Gson-exposed flags, where a forced update counts only when an update is
 * also needed.
 */
package com.binance.dev.update.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class UpdateCheckResult(
    @Expose
    var needUpdate: Boolean = false,
    @Expose
    var force: Boolean = false) {
    val isNeedForceUpdate: Boolean
        get() = needUpdate && force

    val isNeedUpdate: Boolean
        get() = needUpdate
}
