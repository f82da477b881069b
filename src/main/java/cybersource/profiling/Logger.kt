/*
 * Writes a debug-level Android log entry only when the caller passes debug as true.
 */
package cybersource.profiling

import android.util.Log

object Logger {
    fun log(debug: Boolean, tag: String, content: String) {
        if (debug) {
            Log.d(tag, content)
        }
    }
}
