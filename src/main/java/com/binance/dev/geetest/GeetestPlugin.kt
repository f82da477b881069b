/*
 * Wraps the captcha SDK so a screen can run a custom verification flow backed by a server-issued
 * challenge. init builds the SDK helper and a config whose listener drives the flow, and
 * startCustomVerification stores the caller's callback and starts the custom flow. When the SDK
 * reports a button click, loadChallenge fetches the challenge on an IO thread, passes gtId to the
 * callback, stores the challenge JSON on the config and starts verification. If the fetch fails,
 * the data is null or building the JSON throws, verification still starts with a null challenge.
 * Calls made before init, or after destroy, do nothing because the helper is null.
 */
package com.binance.dev.geetest

import android.content.Context
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.AppLogger
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.GeetestCode
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import org.json.JSONObject
import storage.prefs.SharedPreferenceManager

class GeetestPlugin {
    private val tag = "GeetestPlugin"
    private var callback: GeetestCallback? = null
    private var host: BaseView? = null

    private var geetestUtils: GT3GeetestUtils? = null
    private var config: GT3ConfigBean? = null
    interface GeetestCallback{
        fun onDialogResult(result: String?)
    fun onGtIdReceived(gtId: String)}

    private fun loadChallenge() {
        // The subscription is only tracked when a host is set; without one it is never added to
        // any disposable container.
        var disposable = RepositoryCentral.securityRepo.getGeetestCode()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GeetestCode?>() {
                // The challenge is cleared before the error reaches the host, so the SDK still
                // gets a verification start.
                override fun onFailure(e: Throwable) {
                    resetChallenge()
                    host?.handleThrowable(e)
                }
                override fun onSuccess(t: GeetestCode?) {
                    // A null response skips this block and takes the run branch below, which also
                    // resets.
                    t?.also {
                        try {

                            val challengeJson = JSONObject()
                            challengeJson.put("success", "1")
                            challengeJson.put("challenge", it.challenge)
                            challengeJson.put("gt", it.gt)

                            // The gtId only reaches a caller who has already gone through
                            // startCustomVerification; otherwise callback is null and it is
                            // dropped.
                            callback?.onGtIdReceived(it.gtId)

                            setChallengeJson(challengeJson)
                            startVerification()
                        } catch (e: Exception) {
                            // Any exception from building the JSON or from the callback leads to
                            // the same fallback as a failed request.
                            resetChallenge()
                        }
                    } ?: run {
                        resetChallenge()
                    }
                }
            })
            host?.disposables?.add(disposable)
    }

    /**
     * Shared fallback: it clears any earlier challenge so a stale one is not reused, then still
     * asks the SDK to verify.
     */
    private fun resetChallenge() {
        setChallengeJson(null)
        startVerification()
    }

    fun changeDialogLayout() {
        geetestUtils?.changeDialogLayout();
    }

    /**
     * Once the helper is nulled, a network result that arrives later reaches startVerification as
     * a no-op.
     */
    fun destroy() {
        host = null
        geetestUtils?.destory()
        geetestUtils = null
    }

    fun dismissDialog() {
     geetestUtils?.dismissGeetestDialog()
    }

    fun startVerification() {
        geetestUtils?.getGeetest()
    }
    /**
     * Each call builds a new helper and config and replaces the old ones without destroying them.
     */
    fun init(ctx: Context, host: BaseView?) {

        AppLogger.logDebug(tag, "init")
        this.host = host
        this.geetestUtils = GT3GeetestUtils(ctx)
        this.config = GT3ConfigBean().apply {
            setPattern(1)
            setCanceledOnTouchOutside(false)
            setLang(SharedPreferenceManager.getInstance().getLanguage())
            setTimeout(10000)
            setWebviewTimeout(10000)

            setListener(object : GT3Listener() {
                /**
                 * 当点击关闭时，执行的回调
                 */
                override fun onClosed(i: Int) {
                }

                /**
                 * 当点击验证按钮，执行的回调
                 */
                override fun onButtonClick() {
                    // Clicking the verify button is the only path here that fetches a new
                    // challenge.
                    loadChallenge()
                }

                override fun onDialogReady(s: String?) {

                }

                // Results go only to the stored callback; the other listener events are ignored.
                override fun onDialogResult(result: String?) {
                    callback?.onDialogResult(result)
                }

                override fun onStatistics(result: String) {

                }

                override fun onReceiveCaptchaCode(i: Int) {

                }

                override fun onSuccess(result: String) {

                }

                /**
                 * 所有错误回调统一使用该接口
                 */
                override fun onFailed(errorBean: GT3ErrorBean) {
                }
            })

        }
        // The config is handed over only after its listener is set, so the SDK gets the complete
        // setup.
        geetestUtils?.init(config)
    }

    /**
     * Called with null from resetChallenge and with the fetched JSON from loadChallenge.
     */
    fun setChallengeJson(json: JSONObject?) {
        config?.setApi1Json(json);
    }

    fun showFailure() {
        geetestUtils?.showFailedDialog()
    }

    fun showSuccess() {
        geetestUtils?.showSuccessDialog()
    }

    /**
     * The callback must be set before the flow starts, because loadChallenge reports to it during
     * the flow.
     */
    fun startCustomVerification(callback: GeetestCallback) {
        AppLogger.logDebug(tag, "startCustomFlow")
        this.callback = callback
        geetestUtils?.startCustomFlow()
    }

}
