/*
 * Lets a web page ask the app to make sure the user is logged in. If the SDK session is already
 * logged in, it answers at once. Otherwise it opens the login screen and answers from whichever
 * listener callback the login flow invokes. Every answer is a JSON object with the three booleans
 * abort, alreadyLogged and logged.
 */
package com.binance.dev.bridge

import com.binance.bard.bridge.JSPlugin
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.base.util.loginstate.LoginStateHelper
import org.json.JSONException
import org.json.JSONObject

class LoginCheckBridge : JSPlugin() {
    override fun handle(callbackId: String?, data: String?) {
        // 如果已经登录, 此时应该包含: "abort":false,"alreadyLogged":true,"logged":false
        if (LoginStateHelper.isSdkLoggedIn()) {
            // No login screen is shown in this branch.
            sendLoginResult(callbackId, false, alreadyLogged = true, logged = false)
        } else {
            // 没有登录的话需要拉起登录界面
            LoginActivity.startLogin(object : LoginActivity.LoginListener {
                // 登录失败, 返回登录失败结果
                override fun onFailure() {
                    sendLoginResult(
                        callbackId,
                        abort = false,
                        alreadyLogged = false,
                        logged = false
                    )
                }

                // 用户取消，直接返回取消登录的结果
                override fun onCancel() {
                    sendLoginResult(
                        callbackId,
                        abort = true,
                        alreadyLogged = false,
                        logged = false
                    )
                }

                // 登录成功, 返回登录成功结果
                override fun onSuccess() {
                    sendLoginResult(
                        callbackId,
                        abort = false,
                        alreadyLogged = false,
                        logged = true
                    )
                }
            })
        }
    }

    /**
     * This encodes one outcome as three flags, of which at most one is true in the calls above.
     * For example, a cancel sends {"abort":true,"alreadyLogged":false,"logged":false}.
     */
    private fun sendLoginResult(
        callbackId: String?,
        abort: Boolean,
        alreadyLogged: Boolean,
        logged: Boolean
    ) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("abort", abort)
            jsonObject.put("alreadyLogged", alreadyLogged)
            jsonObject.put("logged", logged)
            successWithMessage(callbackId, jsonObject.toString())
        } catch (e: JSONException) {
            // If building the JSON fails, the page receives a plain failure instead of a partial
            // object.
            fail(callbackId)
        }
    }

}
