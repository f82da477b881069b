// Stand-in for the identity-verification SDK's initiate callback (com.ixrerex; not served by any registry).
package com.ixrerex.nv

interface NetverifyInitiateCallback {
    fun onNetverifyInitiateSuccess()
    fun onNetverifyInitiateError(errorCode: String, errorMessage: String, retryPossible: Boolean)
}
