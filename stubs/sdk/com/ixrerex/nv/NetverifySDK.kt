// Stand-in for the identity-verification SDK's scan entry point (com.ixrerex; the SDK is not served
// by any registry). Only the members the KYC screens call, written from those callers: it keeps the
// scan configuration, checks it in initiate(), and builds the intent that starts the scan; the scan
// screen returns EXTRA_SCAN_REFERENCE.
package com.ixrerex.nv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ixrerex.MobileSDK
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.core.exceptions.MissingPermissionException
import com.ixrerex.core.exceptions.PlatformNotSupportedException
import com.ixrerex.nv.data.document.NVDocumentType

class NetverifySDK private constructor(
    val rootActivity: Activity,
    private val apiKey: String,
    private val apiSecret: String,
    private val dataCenter: IxrerexDataCenter
) {
    var enableVerification: Boolean = false
    var isEnableIdentityVerification: Boolean = false
    var callbackUrl: String? = null
    var userReference: String? = null
    var customerInternalReference: String? = null
    var preselectedCountry: String? = null
    var preselectedDocumentTypes: ArrayList<NVDocumentType?> = ArrayList()
    private var themeRes: Int = 0
    private var initiated = false

    fun setCustomTheme(themeRes: Int) {
        this.themeRes = themeRes
    }

    /** Checks the configuration; the scan may start only after success. */
    fun initiate(callback: NetverifyInitiateCallback) {
        when {
            apiKey.isBlank() || apiSecret.isBlank() ->
                callback.onNetverifyInitiateError("E100", "API credentials are missing", false)
            customerInternalReference.isNullOrBlank() ->
                callback.onNetverifyInitiateError("E101", "Customer internal reference is missing", false)
            else -> {
                initiated = true
                callback.onNetverifyInitiateSuccess()
            }
        }
    }

    /** The intent that starts the scan screen; fails while a required permission is missing. */
    val intent: Intent
        get() {
            val missing = MobileSDK.getMissingPermissions(rootActivity)
            if (missing.isNotEmpty()) throw MissingPermissionException(missing)
            return Intent(ACTION_SCAN).setPackage(rootActivity.packageName)
                .putExtra("apiKey", apiKey)
                .putExtra("dataCenter", dataCenter.name)
                .putExtra("enableVerification", enableVerification)
                .putExtra("enableIdentityVerification", isEnableIdentityVerification)
                .putExtra("callbackUrl", callbackUrl)
                .putExtra("userReference", userReference)
                .putExtra("customerInternalReference", customerInternalReference)
                .putExtra("preselectedCountry", preselectedCountry)
                .putExtra("documentTypes", preselectedDocumentTypes.mapNotNull { it?.name }.toTypedArray())
                .putExtra("theme", themeRes)
                .putExtra("initiated", initiated)
        }

    fun destroy() {
        initiated = false
    }

    companion object {
        const val REQUEST_CODE = 100
        const val ACTION_SCAN = "com.ixrerex.nv.SCAN"
        const val EXTRA_SCAN_REFERENCE = "com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE"

        @JvmStatic
        fun isSupportedPlatform(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        @JvmStatic
        fun create(activity: Activity, apiKey: String, apiSecret: String, dataCenter: IxrerexDataCenter): NetverifySDK {
            if (!isSupportedPlatform(activity)) throw PlatformNotSupportedException("This platform is not supported")
            return NetverifySDK(activity, apiKey, apiSecret, dataCenter)
        }
    }
}
