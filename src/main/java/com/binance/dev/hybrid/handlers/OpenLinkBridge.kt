/*
 * Opens a link supplied by the page in a new BardActivity on top of the hosting BaseActivity.
 */
package com.binance.dev.hybrid.handlers

import android.content.MutableContextWrapper
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.activity.BaseActivity
import com.binance.dev.hybrid.BardActivity
import org.json.JSONException
import org.json.JSONObject

class OpenLinkBridge : JSPlugin() {
  override fun handle(callbackId: String?, params: String?) {
    try {
      if (params == null) {
        return
      }
      val jsonObject = JSONObject(params)
      // When no BaseActivity is found, link is never read, so the call succeeds without opening
      // anything.
      val activity = (context as? MutableContextWrapper)?.baseContext as? BaseActivity
      if (activity != null) {
        val link = jsonObject.getString("link")
        if (!link.startsWith("app")) {
          // withNavigationBar defaults to true; title and loadingStyle default to empty strings.
          val withNavigationBar = jsonObject.optBoolean("withNavigationBar", true)
          val title = jsonObject.optString("title")
          val loadingStyle = jsonObject.optString("loadingStyle")
          BardActivity.open(
                  activity, link, withNavigationBar, title, loadingStyle)
        }
      }
      success(callbackId)
    } catch (e: JSONException) {
      e.printStackTrace()
      fail(callbackId)
    }
  }
}
