/*
 * Turns millisecond epoch timestamps, mostly passed as strings, into US-English date and time
 * text. Shared SimpleDateFormat instances are reused, and most methods reset their time zone to
 * the current device default before formatting. A non-numeric string or a formatting error is
 * logged and returns "". formatSmart uses isToday and isYesterday to choose a "Today," or
 * "Yesterday," label with a time. Any other day gets a date only.
 */
package com.binance.dev.base.util

import com.binance.dev.base.extensions.isToday
import com.binance.dev.base.extensions.isYesterday
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtil {
    val instance: TimeUtil get() = this

    /**
     * formatYmdhms never sets this formatter's zone, so it keeps the default zone taken when the
     * formatter was built.
     */
    private val ymdhmsFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val englishDateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)
    /**
     * Used by formatToday and formatYesterday. The pattern gives 12-hour time with an AM/PM
     * marker, so 14:05 prints as "02:05 PM".
     */
    private val timeFormat = SimpleDateFormat("hh:mm aaa", Locale.US)
    private val englishDateTimeFormat = SimpleDateFormat("MMM d, yyyy hh:mm aaa", Locale.US)
    /**
     * The dots, ellipsis and bullet are not pattern letters, so they print as literal text between
     * the weekday, month, day and time.
     */
    private val englishWeekdayTimeFormat = SimpleDateFormat("EEE, MMM. d... • hh:mm aaa", Locale.US)

    @Suppress("TooGenericExceptionCaught")
    private fun formatToday(originTime: String): String {
        return try {
            // The formatter is shared, so its zone is reset on each call to follow any change in
            // the device zone.
            timeFormat.timeZone = TimeZone.getDefault()
            "Today, " + timeFormat.format(Date(originTime.toLong()))
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun formatYesterday(originTime: String): String {
        return try {
            timeFormat.timeZone = TimeZone.getDefault()
            "Yesterday, " + timeFormat.format(Date(originTime.toLong()))
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    /**
     * The Long goes straight to format, which accepts a Number. An invalid pattern throws, and the
     * empty string comes back without logging.
     */
    fun formatTimestamp(timestamp: Long, pattern: String): String {
        return try {
            // A separate formatter keeps the shared ymdhmsFormat pattern unchanged
            SimpleDateFormat(pattern, Locale.US).format(timestamp)
        } catch (e: Exception) {
            ""
        }
    }

    fun formatYmdhms(date: String): String {
        return try {
            ymdhmsFormat.format(Date(date.toLong()))
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    fun formatWithPattern(date: String, pattern: String): String {
        return try {
            // A new formatter for each call lets any pattern be used. Because its zone is never
            // set, it formats in the default zone.
            SimpleDateFormat(pattern, Locale.US).format(Date(date.toLong()))
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun formatSmart(date: String): String {
        return try {
            // A string that is not a number throws here, and the catch returns "".
            val time = date.toLong()
            if (isToday(time)) {
                formatToday(date)
            } else if (isYesterday(time)) {
                formatYesterday(date)
            } else {
                englishDateFormat.timeZone = TimeZone.getDefault()
                // A date outside today and yesterday prints as a date only, such as "Mar 5, 2024"
                // in MMM d, yyyy form.
                englishDateFormat.format(time)
            }
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    fun formatDateTime(date: String): String {
        return try {
            englishDateTimeFormat.timeZone = TimeZone.getDefault()
            englishDateTimeFormat.format(Date(date.toLong()))
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    /**
     * Unlike the string-based methods, this one takes a Date directly. It has no parsing step, so
     * only a formatting error can reach the catch.
     */
    fun formatDateObject(date: Date): String {
        return try {
            val time = date.time
            englishDateFormat.timeZone = TimeZone.getDefault()
            englishDateFormat.format(time)
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }

    fun formatWeekdayTime(date: String): String {
        return try {
            englishWeekdayTimeFormat.timeZone = TimeZone.getDefault()
            // The date string is turned into a Long and wrapped in a Date before formatting. A
            // non-numeric string makes the result "".
            englishWeekdayTimeFormat.format(Date(date.toLong()))
        } catch (e: Exception) {
            AppLogger.logError("TimeUtil", e.toString())
            ""
        }
    }
}
