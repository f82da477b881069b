/*
 * Hands a risk check outcome from the page back to the calling activity as an Intent result, then
 * answers the page.
 */
package com.binance.dev.hybrid.handlers

import android.app.Activity
import android.content.Intent
import android.content.MutableContextWrapper
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.activity.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class RiskTokenBridge : JSPlugin() {

  override fun handle(callbackId: String?, params: String?) {
    try {
      if (params != null) {
        val jsonObject = JSONObject(params)
        val id = jsonObject.optString("id")
        val forterToken = jsonObject.optString("forterToken")
        val result = jsonObject.optString("result")
        val message = jsonObject.optString("message")
        val baseActivity = (context as? MutableContextWrapper)?.baseContext as? BaseActivity
        val resultIntent = Intent().apply {
          // Only the exact string success takes this branch; a missing or different result gives
          // the error extras, with message under bundle_tips.
          if (result == "success") {
            putExtra("bundle_data", "success")
            putExtra("bundle_id", id)
            putExtra("bundle_token", forterToken)
          } else {
            putExtra("bundle_data", "error")
            putExtra("bundle_tips", message)
          }
        }
        // RESULT_OK is set for both outcomes, so the caller must read bundle_data. Without a
        // BaseActivity nothing is set, yet success is still sent.
        baseActivity?.setResult(Activity.RESULT_OK, resultIntent)
        success(callbackId)
      } else {
        fail(callbackId)
      }
    } catch (e: JSONException) {
      e.printStackTrace()
      fail(callbackId)
    }
  }
}
