/*
 * Shows a year, month and day date picker built from three wheels inflated from a layout, and
 * keeps the wheels consistent as the user scrolls. setDate must be called first: it records the
 * selection and builds each wheel's adapter and listeners. Picking a year rebuilds the month and
 * day adapters, and picking a month rebuilds the day adapter with that month's length. Every pick
 * reports the wheels' enabled flags to the optional listener. Months are 0-based like
 * Calendar.MONTH, while days and years are plain calendar numbers.
 */
package com.components.basic.wheelview.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.IntRange
import app.ui.wheel.adapter.DateWheelAdapter
import app.ui.wheel.gesture.OnItemSelectedListener
import com.binance.uikit.R
import java.util.Calendar

class WheelTime(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        /**
         * These hold 1-based month numbers as strings, so callers compare monthNum.toString(); any
         * number in neither list, such as 2, takes the February branch.
         */
        private val longMonths = listOf("1", "3", "5", "7", "8", "10", "12")
        private val shortMonths = listOf("4", "6", "9", "11")
        /**
         * Created once when the class loads and shared by every instance, so the limit checks
         * compare against that moment's date.
         */
        private val calendar = Calendar.getInstance()
    }

    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null

    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    private var pickerEnabledListener: ((Boolean?, Boolean?, Boolean?) -> Unit)? = null

    /**
     * Year wheel item i stands for minYear + i, so 2024 sits at index 124.
     */
    private var minYear = 1900
    private var maxYear = 2100

    // Last selectable day of the selected month; 0 when that month lies in the future.
    private val limitDay: Int
        get() = when {
            selectedYear > calendar.get(Calendar.YEAR) -> 0
            selectedYear != calendar.get(Calendar.YEAR) -> 31
            selectedMonth > calendar.get(Calendar.MONTH) -> 0
            else -> if (selectedMonth == calendar.get(Calendar.MONTH)) calendar.get(Calendar.DATE) else 31
        }

    // Last selectable month of the selected year; 0 when that year lies in the future.
    private val limitMonth: Int
        get() = when {
            selectedYear > calendar.get(Calendar.YEAR) -> 0
            selectedYear == calendar.get(Calendar.YEAR) -> calendar.get(Calendar.MONTH) + 1
            else -> 12
        }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_wheel_time, this)
        yearWheel = view.findViewById(R.id.year)
        monthWheel = view.findViewById(R.id.month)
        dayWheel = view.findViewById(R.id.day)
    }

    /**
     * Sends each wheel's currentEnabled flag in year, month, day order, and does nothing when no
     * listener is set.
     */
    private fun dispatchEnabledState() {
        pickerEnabledListener?.invoke(
            yearWheel!!.currentEnabled,
            monthWheel!!.currentEnabled,
            dayWheel!!.currentEnabled
        )
    }

    /**
     * Reads limitMonth and limitDay, so selectedYear and selectedMonth must already hold the new
     * date. Month is 0-based and day is 1-based: for example, (2024, 1, 29) selects year index
     * 124, month index 1 and day index 28.
     */
    private fun initWheelAdapters(year: Int, month: Int, day: Int) {
        yearWheel!!.setGravity(Gravity.LEFT)
        yearWheel!!.setAdapter(
            DateWheelAdapter(
                minYear, maxYear,
                DateWheelAdapter.TYPE_NUMERIC,
                calendar.get(Calendar.YEAR)
            )
        )
        yearWheel!!.currentItem = year - minYear

        monthWheel!!.setGravity(Gravity.RIGHT)
        monthWheel!!.setAdapter(
            DateWheelAdapter(
                1, 12,
                DateWheelAdapter.TYPE_MONTH,
                limitMonth
            )
        )
        monthWheel!!.currentItem = month

        dayWheel!!.setGravity(Gravity.CENTER)
        // Gregorian rule: 2000 is a leap year, but 1900 is not because it divides by 100 and not
        // by 400.
        val isLeap = year % 4 == 0 && year % 100 != 0 || year % 400 == 0
        val monthNum = month + 1
        when {
            longMonths.contains(monthNum.toString()) ->
                dayWheel!!.setAdapter(DateWheelAdapter(1, 31, DateWheelAdapter.TYPE_ZERO_PADDED, limitDay))
            shortMonths.contains(monthNum.toString()) ->
                dayWheel!!.setAdapter(DateWheelAdapter(1, 30, DateWheelAdapter.TYPE_ZERO_PADDED, limitDay))
            else -> {
                val max = if (isLeap) 29 else 28
                dayWheel!!.setAdapter(DateWheelAdapter(1, max, DateWheelAdapter.TYPE_ZERO_PADDED, limitDay))
            }
        }
        dayWheel!!.currentItem = day - 1
    }

    /**
     * Unlike the wheel index, monthNum is 1-based here. The old day index is kept but clamped to
     * the new length: the 31st (index 30) moved into April, which has 30 items, lands on index 29,
     * the 30th.
     */
    private fun updateDayAdapter(yearNum: Int, monthNum: Int) {
        val currentDay = dayWheel!!.currentItem
        when {
            longMonths.contains(monthNum.toString()) ->
                dayWheel!!.setAdapter(DateWheelAdapter(1, 31, DateWheelAdapter.TYPE_ZERO_PADDED, limitDay))
            shortMonths.contains(monthNum.toString()) ->
                dayWheel!!.setAdapter(DateWheelAdapter(1, 30, DateWheelAdapter.TYPE_ZERO_PADDED, limitDay))
            else -> {
                val isLeap = yearNum % 4 == 0 && yearNum % 100 != 0 || yearNum % 400 == 0
                val max = if (isLeap) 29 else 28
                dayWheel!!.setAdapter(DateWheelAdapter(1, max, DateWheelAdapter.TYPE_ZERO_PADDED, limitDay))
            }
        }
        val itemCount = dayWheel!!.adapter!!.itemCount
        if (currentDay > itemCount - 1) {
            dayWheel!!.currentItem = itemCount - 1
        } else {
            dayWheel!!.currentItem = currentDay
        }
    }

    private fun initWheels(year: Int, month: Int, day: Int) {
        initWheelAdapters(year, month, day)

        // selectedYear is updated first because limitMonth and limitDay read it. The day adapter
        // is then rebuilt so that February follows the new year's leap rule.
        yearWheel!!.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val year = index + minYear
                selectedYear = year
                monthWheel!!.setAdapter(
                    DateWheelAdapter(
                        1, 12,
                        DateWheelAdapter.TYPE_MONTH,
                        limitMonth
                    )
                )
                updateDayAdapter(year, monthWheel!!.currentItem + 1)
                dispatchEnabledState()
            }
        })

        monthWheel!!.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Stored 0-based so that limitDay can compare it with Calendar.MONTH; it must be
                // set before updateDayAdapter, which reads limitDay.
                selectedMonth = index
                updateDayAdapter(selectedYear, index + 1)
                dispatchEnabledState()
            }
        })

        dayWheel!!.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedDay = index + 1
                dispatchEnabledState()
            }
        })
    }

    /**
     * Read straight from the wheels, so these give the on-screen positions: month is 0-based and
     * day is 1-based.
     */
    val day: Int
        get() = dayWheel!!.currentItem + 1

    val month: Int
        get() = monthWheel!!.currentItem

    val year: Int
        get() = yearWheel!!.currentItem + minYear

    /**
     * Call this before relying on the getters or listeners. The selected fields are set first
     * because initWheelAdapters computes the limits from them.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day
        initWheels(year, month, day)
    }

    fun setDisableAlpha(@IntRange(from = 0, to = 255) disableAlpha: Int) {
        yearWheel?.setDisableAlpha(disableAlpha)
        monthWheel?.setDisableAlpha(disableAlpha)
        dayWheel?.setDisableAlpha(disableAlpha)
    }

    fun setIsLoop(isLoop: Boolean) {
        yearWheel?.setLoop(isLoop)
        monthWheel?.setLoop(isLoop)
        dayWheel?.setLoop(isLoop)
    }

    fun setPickerEnabledListener(listener: (Boolean?, Boolean?, Boolean?) -> Unit) {
        pickerEnabledListener = listener
    }

    fun setTypeface(typeface: Typeface) {
        yearWheel?.setTypeface(typeface)
        monthWheel?.setTypeface(typeface)
        dayWheel?.setTypeface(typeface)
    }
}
