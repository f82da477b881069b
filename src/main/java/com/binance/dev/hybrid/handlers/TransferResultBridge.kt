/*
 * Reports a funds transfer outcome from the page to the calling activity as an Intent result.
 */
package com.binance.dev.hybrid.handlers

import android.app.Activity
import android.content.Intent
import android.content.MutableContextWrapper
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.activity.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class TransferResultBridge : JSPlugin() {

  override fun handle(callbackId: String?, params: String?) {
    try {
      if (params == null) {
        return
      }
      val jsonObject = JSONObject(params)
      // All three fields are required, and any missing one throws JSONException and answers fail.
      // getInt also accepts a numeric string such as "25".
      val amount = jsonObject.getInt("amount")
      val result = jsonObject.getString("result")
      val fundsTransferMethodId = jsonObject.getString("fundsTransferMethodId")
      // amount only gates the reply: 0 or less answers fail without setting any result, and the
      // amount is not put into the Intent.
      if (amount > 0) {
        val baseActivity = (context as? MutableContextWrapper)?.baseContext as? BaseActivity
        val resultIntent = Intent().apply {
          if (result == "success") {
            putExtra("bundle_data", "success")
            putExtra("bundle_id", fundsTransferMethodId)
          } else {
            putExtra("bundle_data", "error")
          }
        }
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
