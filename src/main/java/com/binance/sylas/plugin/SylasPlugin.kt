/*
 * Flutter plugin that creates its channels when attached to an engine and releases them on detach,
 * keeping only the screenshot channel in a field.
 */
package com.binance.sylas.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SylasPlugin: FlutterPlugin, MethodChannel.MethodCallHandler {
  private var screenshotChannel: ScreenshotChannel? = null

  private fun releaseChannels() {
    screenshotChannel?.dispose()
    // Clearing the field lets a later attach build a fresh ScreenshotChannel, and the safe call
    // makes a detach without a prior attach do nothing.
    screenshotChannel = null
  }

  private fun setupChannels(messenger: BinaryMessenger) {
    // The error channel is created but not kept or given a handler
    MethodChannel(messenger, "sylas/error")

    screenshotChannel = ScreenshotChannel().also {
      it.register(messenger)
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    setupChannels(flutterPluginBinding.binaryMessenger)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    releaseChannels()
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
  }
}
