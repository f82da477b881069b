package com.binance.dev.activities.touchid

import android.Manifest
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import com.binance.dev.R
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData

/**********************************************************
 * User Accessed to Launch APP with TouchId before
 **********************************************************/
class TouchIdViewModel : BaseViewModel() {

    private var cancellationSignal: CancellationSignal? = null
    /**
     * These tags are compared by the activity through the getters below, so their values only need
     * to be distinct.
     */
    private val successStatus = "statusSuccess"
    private val errorStatus = "statusError"
    private val toastStatus = "statusShowToast"
    /**
     * This is set before cancelling, so the error callback that the cancel triggers is not
     * reported as a failure.
     */
    private var cancelled: Boolean = false
    private var authResult = SingleEventLiveData<Pair<String, String>>()

    fun getAuthResult(): SingleEventLiveData<Pair<String, String>> {
        return authResult
    }

    fun getErrorStatus(): String {
        return errorStatus
    }

    fun getToastStatus(): String {
        return toastStatus
    }

    fun getSuccessStatus(): String {
        return successStatus
    }

    /** The permission fingerprint use needs: USE_BIOMETRIC from Android P, USE_FINGERPRINT before. */
    val fingerprintPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        Manifest.permission.USE_BIOMETRIC else Manifest.permission.USE_FINGERPRINT

    /**
     * All of these are required: a non-null manager, API 23 or higher, an enrolled fingerprint and
     * detected hardware. Any exception counts as unavailable.
     */
    fun isFingerprintAvailable(fingerprintManager: FingerprintManager?): Boolean {
        if (fingerprintManager == null) return false
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return try {
                fingerprintManager.hasEnrolledFingerprints() && fingerprintManager.isHardwareDetected
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    /**
     * Use touch id to auth user.
     */
    fun authenticate(
        context: Context,
        fingerprintManager: FingerprintManager?,
        cryptoObject: FingerprintManager.CryptoObject?
    ) {
        // Nothing is posted in this case, so observers get no result.
        if (!isFingerprintAvailable(fingerprintManager)) {
            return
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A fresh signal is made for each attempt, and the flag is reset so errors from this
            // attempt are reported.
            val signal = CancellationSignal()
            cancellationSignal = signal
            cancelled = false
            // With a null handler, callbacks arrive on the main thread, which setting
            // authResult.value requires.
            fingerprintManager?.authenticate(
                cryptoObject,
                signal,
                // according to Google api declaration，flags is always 0
                0,
                object : FingerprintManager.AuthenticationCallback() {
                    /**
                     * Called when a fingerprint could not be recognized.
                     */
                    override fun onAuthenticationFailed() {
                        // A non-matching finger only shows a toast, and the sensor keeps listening
                        // for another try.
                        authResult.value = toastStatus to context.resources.getString(
                            R.string.fingerprint_not_match
                        )
                    }

                    /**
                     * Called when a recoverable error has been encountered during authentication. The
                     * help string is provided to give the user guidance for what went wrong.
                     *
                     * @param helpCode   An integer identifying the error message
                     * @param helpString A human-readable string that can be shown in UI
                     */
                    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {

                    }

                    /**
                     * Called when an unrecoverable error has been encountered and the operation is complete.
                     * No further callbacks will be made on this object.
                     *
                     * @param errorCode An integer identifying the error message
                     * @param errString A human-readable error string that can be shown in UI
                     */
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                        // An error caused by our own cancel is swallowed. A null error string
                        // becomes "auth failed".
                        if (!cancelled && !signal.isCanceled) {
                            authResult.value =
                                errorStatus to (errString?.toString() ?: "auth failed")
                        }
                    }

                    /**
                     * Called when a fingerprint is recognized.
                     *
                     * @param result An object containing authentication-related data
                     */
                    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                        authResult.value = successStatus to ""
                    }
                },
                null
            )
        }
    }

    /**
     * Cancel authentication. attention:
     * onAuthenticationError(int errMsgId, CharSequence errString) will be invoked.
     */
    fun cancelAuthentication() {
        // This does nothing if no attempt is pending. Clearing the signal makes a second call a
        // no-op.
        cancellationSignal?.let {
            cancelled = true
            it.cancel()
            cancellationSignal = null
        }
    }
}
