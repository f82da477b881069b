/*
 * Settings for ProfilingManager.init, which rejects a blank sandBoxOrgId, liveOrgId or
 * serverAddress.
 */
package cybersource.profiling.config

import android.content.Context

data class InitConfig(
    val context: Context,
    val sandBoxOrgId: String,
    val liveOrgId: String,
    val serverAddress: String,
    val prefix: String,
    val isSandBox: Boolean,
    val enableLog: Boolean,
)
