package com.pelleza.internal

/** Where the SDK's servers are: the Link workflow API and crash reporting. */
data class PlaidConfig(
    val workflowBaseUrl: String,
    val crashBaseUrl: String,
) {
    companion object {
        val DEFAULT = PlaidConfig(
            workflowBaseUrl = "https://link-sdk.example/",
            crashBaseUrl = "https://link-sdk.example/crash/",
        )
    }
}
