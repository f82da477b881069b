/*
 * Computes day boundaries and look-back start times in the calendar's time zone, and tests whether
 * a timestamp falls today or yesterday. Each extension mutates the Calendar it is called on, so
 * isToday and isYesterday take a fresh instance for each value.
 */
package com.binance.dev.base.extensions

import java.util.Calendar

/**
 * Moves this calendar to the last millisecond of the day that contains time and returns it, e.g.
 * 10:15 on 3 May becomes 3 May 23:59:59.999.
 */
fun Calendar.getUnixTimeStampEnd(time: Long): Long{
    setTimeInMillis(time)
    set(Calendar.YEAR, get(Calendar.YEAR))
    set(Calendar.MONTH, get(Calendar.MONTH))
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND,999)
    return timeInMillis
}

/**
 * True when time lies between the start of today and the end of today, both bounds inclusive.
 */
fun isToday(time: Long): Boolean{
    val todayEnd = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
    val todayStart = Calendar.getInstance().oneDayBeforeStartTime(System.currentTimeMillis())
    // todayStart is 00:00:00.999, so subtracting 1000 gives the previous day's 23:59:59.999, and
    // the strict comparison admits midnight itself.
    return (todayStart - 1000 < time) && (todayEnd >= time)
}

/**
 * Moves both bounds back by one calendar day.
 */
fun isYesterday(time: Long): Boolean{
    val yesterdayNow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis
    val yesterdayEnd = Calendar.getInstance().getUnixTimeStampEnd(yesterdayNow)
    val yesterdayStart = Calendar.getInstance().oneDayBeforeStartTime(yesterdayNow)
    return (yesterdayStart - 1000 < time) && (yesterdayEnd >= time)
}

/**
 * Goes to 23:59:59.999 of the day of time, steps back one day, then adds a second, giving
 * 00:00:00.999 of that same day.
 */
fun Calendar.oneDayBeforeStartTime(time: Long):Long{
    setTimeInMillis(time)
    set(Calendar.YEAR, get(Calendar.YEAR))
    set(Calendar.MONTH, get(Calendar.MONTH))
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND,999)
    add(Calendar.DAY_OF_WEEK,-1)
    return timeInMillis + 1000
}

/**
 * Example: 15 May becomes 15 Feb 23:59:59.999, then 16 Feb 00:00:00.999; Calendar clamps the day,
 * so 31 May first lands on the last day of February.
 */
fun Calendar.threeMonthsBeforeStartTime(time: Long): Long{
    setTimeInMillis(time)
    set(Calendar.YEAR, get(Calendar.YEAR))
    set(Calendar.MONTH, get(Calendar.MONTH))
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND,999)
    add(Calendar.MONTH,-3)
    return timeInMillis + 1000
}

fun Calendar.oneWeekBeforeStartTime(time: Long): Long{
    setTimeInMillis(time)
    set(Calendar.YEAR, get(Calendar.YEAR))
    set(Calendar.MONTH, get(Calendar.MONTH))
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND,999)
    // Stepping WEEK_OF_MONTH back by one moves the date back seven days.
    add(Calendar.WEEK_OF_MONTH,-1)
    return timeInMillis+1000
}

fun Calendar.oneMonthBeforeStartTime(time: Long): Long{
    setTimeInMillis(time)
    set(Calendar.YEAR, get(Calendar.YEAR))
    set(Calendar.MONTH, get(Calendar.MONTH))
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND,999)
    add(Calendar.MONTH,-1)
    return timeInMillis + 1000
}
