// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.result

import android.content.Intent
import android.os.Parcelable
import com.pelleza.link.Plaid

/** Reads Link's result in the host activity's onActivityResult. */
class LinkResultHandler(
    private val onSuccess: (LinkSuccess) -> Unit,
    private val onExit: (LinkExit) -> Unit,
) {
    /** True when the result was Link's (then onSuccess or onExit ran); false for any other request. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != Plaid.LINK_REQUEST_CODE) return false
        @Suppress("DEPRECATION")
        when (val result = data?.getParcelableExtra<Parcelable>(Plaid.LINK_RESULT_EXTRA)) {
            is LinkSuccess -> onSuccess(result)
            is LinkExit -> onExit(result)
            else -> onExit(LinkExit())
        }
        return true
    }
}
