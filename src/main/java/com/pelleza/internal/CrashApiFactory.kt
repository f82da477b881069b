package com.pelleza.internal

import android.content.Context

/**
 * Class responsible for creating instances of CrashApi.
 *
 * @param plaidRetrofitFactory A [PlaidRetrofitFactory] used for constructing the [CrashApi] classes
 * @param appContext A [Context] passed to the created [CrashApi] classes.
 */
internal class CrashApiFactory(
    private val plaidRetrofitFactory: PlaidRetrofitFactory,
    private val appContext: Context
) {
    /**
     * Creates the CrashApi with the given class name.
     *
     * @param className The name for what CrashApi to create.
     * @return The crash api that was created.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CrashApi> createCrashApi(className: String): T {
        // The match is on the simple class name, not the qualified name. Any other name throws
        // IllegalArgumentException.
        return when (className) {
            // The cast to T is unchecked, so asking for a T that CrashApiImpl does not implement
            // fails only where the result is used.
            CrashApiImpl::class.java.simpleName -> CrashApiImpl(
                appContext,
                plaidRetrofitFactory,
                PlaidConfig.DEFAULT
            )
            else -> throw IllegalArgumentException("Unknown crash api class: $className")
        } as T
    }
}
