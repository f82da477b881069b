/*
 * Sets the toolbar title of the hosting BaseActivity from the page's title field.
 */
package com.binance.dev.hybrid.handlers

import android.content.MutableContextWrapper
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.activity.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class SetTitleBridge : JSPlugin() {
  override fun handle(callbackId: String?, params: String?) {
    try {
      // A null params string returns without answering callbackId.
      if (params == null) {
        return
      }
      val jsonObject = JSONObject(params)
      val activity = (context as? MutableContextWrapper)?.baseContext as? BaseActivity
      if (activity != null) {
        // title is required only when an activity is found; a missing title throws JSONException
        // and ends in fail.
        val title = jsonObject.getString("title")
        activity.setToolbarTitle(title)
      }
      success(callbackId)
    } catch (e: JSONException) {
      e.printStackTrace()
      fail(callbackId)
    }
  }
}
