/*
 * Hides the host screen's progress dialog when the wrapper's base context is a BaseView. Any
 * MutableContextWrapper gets success, even when no dialog is hidden, and other contexts get fail.
 */
package com.binance.dev.hybrid.handlers

import android.content.MutableContextWrapper
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.baseext.BaseView

class LoadingBridge : JSPlugin() {
  override fun handle(callbackId: String?, params: String?) {
    if (context is MutableContextWrapper) {
      val baseContext = (context as MutableContextWrapper).baseContext
      (baseContext as? BaseView)?.hideProgressDialog()
      success(callbackId)
    } else {
      fail(callbackId)
    }
  }
}
