/*
 * Registers as a plugin and channel handler but does nothing: attaching and detaching set up
 * nothing, and onMethodCall never answers its result.
 */
package com.binance.skylinef.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StubPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) { }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) { }
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) { }
}
