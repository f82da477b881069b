/*
 * Shows a bottom-sheet date picker whose starting year, month and day come from fragment
 * arguments, and hands the chosen date to a callback the caller sets. newInstance packs the base
 * time and the preselected fields into the arguments. onViewCreated looks up the wheel, title bar
 * and confirm button. onActivityCreated runs after it and configures those views, so the lookups
 * must happen first. Confirm is enabled only while the wheel reports all three fields enabled;
 * pressing it passes year, month and day to the listener and dismisses the dialog.
 */
package com.binance.dev.kyc

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.widgets.BottomDialogTitleBar
import com.components.basic.wheelview.view.WheelTime
import java.util.Calendar

class DatePickerBottomDialog : BaseBottomSheetDialog() {


    companion object Factory{
        /**
         * A selected field of zero counts as unset, and onActivityCreated then takes that field
         * from currentTime. A currentTime of 0 leaves the calendar at the moment the dialog
         * starts.
         */
        fun newInstance(
            currentTime: Long = System.currentTimeMillis(),
            selectedYear: Int = 0,
            selectedMonth: Int = 0,
            selectedDay: Int = 0,
            isHistory: Boolean = true
        ) = DatePickerBottomDialog().also {
            val bundle = Bundle()
            bundle.putLong(KEY_EXTRA_CURRENT_TIME, currentTime)
            bundle.putInt(KEY_EXTRA_SELECTED_YEAR, selectedYear)
            bundle.putInt(KEY_EXTRA_SELECTED_MONTH_, selectedMonth)
            bundle.putInt(KEY_EXTRA_SELECTED_DAY, selectedDay)
            bundle.putBoolean(KEY_EXTRA_IS_HISTORY, isHistory)
            it.arguments = bundle
        }


        private const val KEY_EXTRA_CURRENT_TIME = "KEY_EXTRA_CURRENT_TIME"
        private const val KEY_EXTRA_SELECTED_YEAR = "KEY_EXTRA_SELECTED_YEAR"
        private const val KEY_EXTRA_SELECTED_MONTH_ = "KEY_EXTRA_SELECTED_MONTH_"
        private const val KEY_EXTRA_SELECTED_DAY = "KEY_EXTRA_SELECTED_DAY"
        private const val KEY_EXTRA_IS_HISTORY = "KEY_EXTRA_IS_HISTORY"
    }



    private var wheelTime: WheelTime? = null
    private var titleBar: BottomDialogTitleBar? = null
    private var confirmButton: Button? = null

    private var layoutRes: Int = R.layout.dialog_date_picker
    override fun getLayoutResId(): Int = layoutRes


    /**
     * Receives year, month and day as read from the wheel. Unlike the starting date, it is not
     * stored in the arguments.
     */
    private var pickListener: ((Int,Int,Int)->Unit)? = null
    fun setPickListener(listener: (Int,Int,Int)->Unit){
        pickListener = listener
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The pick listener cannot be restored after recreation, so the dialog is closed instead.
        if (savedInstanceState != null && pickListener == null) {
            dismissAllowingStateLoss()
            return
        }

        var currentTime =  Calendar.getInstance()
        // The calendar's time is replaced only when the stored value is non-zero; missing
        // arguments or 0 keep the current moment.
        if ((arguments?.getLong(KEY_EXTRA_CURRENT_TIME, 0) ?: 0L) != 0L){
            currentTime.timeInMillis = arguments!!.getLong(KEY_EXTRA_CURRENT_TIME)
        }
        // Each field falls back on its own. With selectedYear 0, selectedMonth 0 and selectedDay
        // 15, the wheel opens on the year and month of currentTime with day 15.
        val selectedYear = arguments?.getInt(KEY_EXTRA_SELECTED_YEAR, 0)
            ?.takeIf { it ?: 0 != 0 } ?: currentTime.get(Calendar.YEAR)
        val selectedMonth = arguments?.getInt(KEY_EXTRA_SELECTED_MONTH_, 0)
            ?.takeIf { it ?: 0 != 0 } ?: currentTime.get(Calendar.MONTH)
        val selectedDay = arguments?.getInt(KEY_EXTRA_SELECTED_DAY, 0)
            ?.takeIf { it ?: 0 != 0 } ?: currentTime.get(Calendar.DAY_OF_MONTH)


        wheelTime?.apply {
            setIsLoop(true)
            setDisableAlpha(80)
            setTypeface(Typeface.create(ResourcesCompat.getFont(AppContext.context, R.font.font_regular), Typeface.NORMAL))
            setDate(selectedYear,selectedMonth,selectedDay)  //默认选择上次选中位置
            // Confirm is enabled only when all three flags are true; any flag that is not true
            // disables it.
            setPickerEnabledListener { year,month,day ->
                confirmButton?.isEnabled = year == true && month == true && day == true
            }
        }

        titleBar?.setOnCloseClickListener {
            onHidden()
        }

        confirmButton?.let {
            it.subscribeClickAction {
                // If the wheel or any of its fields is null, the click returns early, so the
                // listener does not run and the dialog stays open.
                pickListener?.invoke(wheelTime?.year?:return@subscribeClickAction,wheelTime?.month?:return@subscribeClickAction,wheelTime?.day?:return@subscribeClickAction)
                dismissAllowingStateLoss()
            }
        }


    }







    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wheelTime = view.findViewById(R.id.datePicker)
        titleBar = view.findViewById(R.id.dialogTitleBar)
        confirmButton = view.findViewById(R.id.btnConfirm)

    }
}
