/*
 * Starts activities while swallowing failures. Each method skips null arguments and wraps
 * startActivity in a try block that prints any exception instead of throwing, so the caller gets
 * no signal when a launch fails. openActivity builds an explicit Intent for the target class and
 * hands it to startIntent.
 */
package com.binance.us.hydrogen.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtils {

    //启动一个Activity
    fun openActivity(current: Activity, target: Class<out Activity?>) {
        if (isNotNull(current) && isNotNull(target)) {
            startIntent(current, Intent(current, target))
        }
    }

    //启动Activity
    fun startIntent(context: Context, intent: Intent) {
        if (isNotNull(context) && isNotNull(intent)) {
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //启动Activity,添加FLAG_ACTIVITY_NEW_TASK
    fun startIntentInNewTask(context: Context, intent: Intent) {
        if (isNotNull(context) && isNotNull(intent)) {
            try {
                // This flag lets a non-Activity context start an activity; it is added to the
                // caller's own Intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun <T> isNotNull(t: T): Boolean {
        return t != null
    }
}
