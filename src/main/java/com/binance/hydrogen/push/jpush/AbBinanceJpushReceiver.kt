/*
 * Base receiver that turns push broadcasts into typed callbacks for subclasses. onReceive only
 * queues work on JPushHelper.executors, so nothing runs if that pool is null, and handling happens
 * on a pool thread. An intent is handled only if its context and intent are present and its action
 * matches. The "type" extra then picks one of the abstract callbacks, and JSON extras are decoded
 * with Gson into SDK message objects. Unknown types are ignored, and any exception is logged
 * instead of reaching the pool.
 */
package com.binance.hydrogen.push.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jiguang.privates.push.api.CustomMessage
import cn.jiguang.privates.push.api.NotificationMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

abstract class AbBinanceJpushReceiver : BroadcastReceiver() {

    /**
     * One Gson instance serves every event this receiver instance handles.
     */
    private val mGson: Gson = GsonBuilder().create()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Callbacks run on executor threads rather than the main thread, and may interleave when
        // the pool has more than one thread.
        JPushHelper.executors?.submit {
            try {
                if (context == null) {
                    return@submit
                }
                if (intent == null) {
                    return@submit
                }
                // Broadcasts with any other action are dropped silently.
                if (intent.action != "com.binance.hydrogen.push.jpush.AbBinanceJpushReceiver") {
                    return@submit
                }
                // A missing "type" extra is null, matches no branch and does nothing.
                when (intent.getStringExtra("type")) {
                    "onNotifyMessageOpened" -> {
                        val message =
                            mGson.fromJson<NotificationMessage>(
                                intent.getStringExtra("message"),
                                object : TypeToken<NotificationMessage>() {}.type
                            )
                        onNotifyMessageOpened(context, message)
                    }
                    "onNotifyMessageArrived" -> {
                        val message =
                            mGson.fromJson<NotificationMessage>(
                                intent.getStringExtra("message"),
                                object : TypeToken<NotificationMessage>() {}.type
                            )
                        onNotifyMessageArrived(context, message)
                    }
                    "onMessage" -> {
                        // Custom messages use the "customMessage" extra, while notifications use
                        // "message".
                        val message = mGson.fromJson<CustomMessage>(
                            intent.getStringExtra("customMessage"),
                            object : TypeToken<CustomMessage>() {}.type
                        )
                        onMessage(context, message)
                    }
                    "onRegister" -> {
                        val registrationId = intent.getStringExtra("registrationId")
                        // A missing registrationId throws at !!, so onRegister is skipped and the
                        // catch logs the error.
                        onRegister(context, registrationId!!)
                    }
                    "onConnected" -> {
                        onConnected(
                            context,
                            intent.getBooleanExtra("isConnected", false)
                        )
                    }

                }
            } catch (throws: Throwable) {
                Log.e("AbBinanceJpushReceiver", "Failed to handle push broadcast", throws)
            }
        }
    }

    abstract fun onMessage(context: Context?, message: CustomMessage)

    abstract fun onRegister(context: Context?, registrationId: String)

    /**
     * Context is non-null only in this signature, but the early null check means every callback
     * actually receives a non-null context.
     */
    abstract fun onNotifyMessageOpened(
        context: Context,
        message: NotificationMessage
    )

    abstract fun onNotifyMessageArrived(
        context: Context?,
        message: NotificationMessage
    )

    abstract fun onConnected(context: Context?, isConnected: Boolean)

}
