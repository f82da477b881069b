/*
 * Holds one process-wide SharedPreferenceManager wrapping a SharedPrefsHelper. initialize must run
 * before getInstance, which otherwise throws because the lateinit instance is unset.
 */
package storage.prefs

import android.content.Context
import android.util.Log
import androidx.annotation.MainThread

class SharedPreferenceManager(
    context: Context,
    filename: String,
    mode: Int
) {

    val helper = SharedPrefsHelper(
        context = context,
        fileName = filename,
        mode = mode
    )

    companion object {
        @Volatile
        private var isInitialized = false
        private const val TAG = "SharedPreferenceManager"

        private lateinit var mInstance: SharedPreferenceManager

        @MainThread
        @JvmStatic
        fun getInstance(): SharedPreferenceManager = mInstance

        // A repeated call only logs a warning and still replaces the instance, so references
        // obtained earlier keep pointing at the old helper.
        fun initialize(context: Context, filename: String, mode: Int) {
            if (isInitialized) {
                Log.w(
                    TAG,
                    "SharedPreferenceManager has already been initialized! " +
                            "`SharedPreferenceManager.initialize(...)` should " +
                            "only be called 1 single time"
                )
            } else {
                isInitialized = true
            }
            mInstance = SharedPreferenceManager(
                context = context,
                filename = filename,
                mode = mode
            )
        }
    }
}
