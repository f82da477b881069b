/*
 * Wraps the push SDK's alias, tag and registration calls and holds the executor and retry counters
 * that AppJPushMessageReceiver shares. Each alias or tag request gets a fresh sequence from
 * SequenceGenerator. dealPushData decodes the payload the receiver puts into a launch intent and
 * reports the open.
 */
package com.binance.hydrogen.push.jpush

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.jiguang.privates.push.api.JPushPrivatesApi

import com.binance.hydrogen.push.PushLog
import com.binance.hydrogen.utils.SequenceGenerator
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

object JPushHelper {

    /**
     * Starts as null, and while it stays null the receiver callbacks that submit work skip it.
     */
    var executors: ExecutorService? = null

    /**
     * Maps a sequence to the retries already made for a failing alias request. It is a concurrent
     * map because executor tasks update it.
     */
    val sFailedAliasCount = ConcurrentHashMap<Int, Int>()

    const val MAX_RETRY_COUNT = 3

    fun deleteAlias(context: Context) {
        JPushPrivatesApi.deleteAlias(context, SequenceGenerator.instance.nextSequence())
    }

    fun setTags(context: Context, tags: Set<String>) {
        JPushPrivatesApi.setTags(context, SequenceGenerator.instance.nextSequence(), tags)
    }

    fun setAlias(context: Context, alias: String) {
        JPushPrivatesApi.setAlias(context, SequenceGenerator.instance.nextSequence(), alias)
    }

    fun dealPushData(context: Context, intent: Intent): JPushData? {
        // The data URI string comes first, and the "JMessageExtra" extra is used only when that
        // string is null or empty.
        var content = intent.data?.toString()
        if (TextUtils.isEmpty(content)) {
            content = intent.extras?.getString("JMessageExtra") ?: content
        }
        PushLog.w("PushLog: get push content is: $content")
        // Any exception, including one from a missing or malformed payload, returns null, so
        // callers get either parsed data after the report or nothing.
        return try {
            val gson = GsonBuilder().create()
            val jPushData: JPushData = gson.fromJson(content, object : TypeToken<JPushData>() {}.type)
            JPushPrivatesApi.reportNotificationOpened(
                context,
                jPushData.msgId,
                jPushData.romType.toByte()
            )
            jPushData
        } catch (e: Throwable) {
            null
        }
    }

    fun getRegistrationID(context: Context): String {
        return JPushPrivatesApi.getRegistrationID(context)
    }
}
