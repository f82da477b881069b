/*
 * Builds an engine on the application context and sets its initial route before running the
 * default Dart entrypoint, since the route must be set before Dart starts.
 */
package com.binance.skylinef.plugin

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

object FlutterEngineFactory {
    fun createEngine(context: Context, initialRoute: String, args: Array<String>? = null): FlutterEngine {
        val engine = FlutterEngine(context.applicationContext, args)
        engine.navigationChannel.setInitialRoute(initialRoute)
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        return engine
    }
}
