/*
 * A bottom sheet where the user chooses between showing all alerts and showing only the alerts for
 * the current pair. A tap saves the choice through SharedPreferenceManager, reports it to the
 * isFilter callback and then dismisses the sheet. On every start the checkmarks are redrawn from
 * the saved value. The views are looked up in onActivityCreated, so the click handlers and
 * updateCheckmarks rely on that step having run first.
 */
package com.binance.market.alert

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.base.storage.getAlertFilterEnabled
import com.binance.dev.base.storage.setAlertFilterEnabled
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.market.R
import storage.prefs.SharedPreferenceManager

/**
 * isFilter receives true for "only this pair" and false for "show all".
 */
class AlertFilterBottomSheetDialog(private val isFilter: (enabled: Boolean) -> Unit) :
    BaseBottomSheetDialog() {

    private val layoutId = R.layout.alert_filter_layout
    private var alertShowAllOverView: View? = null
    private var alertOnlyThisPairOverView: View? = null
    private var alertShowAllCheck: ImageView? = null
    private var alertOnlyThisPairCheck: ImageView? = null

    override fun getLayoutResId(): Int {
        return layoutId
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If view is null, the fields stay null and updateCheckmarks changes nothing.
        view?.let {
            alertShowAllOverView = it.findViewById(R.id.alertShowAllAlertsOverView)
            alertOnlyThisPairOverView = it.findViewById(R.id.alertOnlyForThisPairOverView)
            alertShowAllCheck = it.findViewById(R.id.alertShowAllAlertsCheck)
            alertOnlyThisPairCheck = it.findViewById(R.id.alertOnlyForThisPairCheck)
        }
        with(ViewClickUtil) {
            alertShowAllOverView.subscribeClickAction {
                // The checkmarks, the stored flag and the callback are all updated before the
                // sheet is dismissed.
                updateCheckmarks(false)
                SharedPreferenceManager.getInstance().setAlertFilterEnabled(false)
                isFilter.invoke(false)
                dismiss()
            }
        }
        with(ViewClickUtil) {
            alertOnlyThisPairOverView.subscribeClickAction {
                updateCheckmarks(true)
                SharedPreferenceManager.getInstance().setAlertFilterEnabled(true)
                isFilter.invoke(true)
                dismiss()
            }
        }
    }

    /**
     * Exactly one check is visible at a time. INVISIBLE keeps the hidden icon's space, so the rows
     * don't shift.
     */
    private fun updateCheckmarks(alertFilterEnabled: Boolean) {
        if (alertFilterEnabled) {
            alertShowAllCheck?.visibility = View.INVISIBLE
            alertOnlyThisPairCheck?.visibility = View.VISIBLE
        } else {
            alertShowAllCheck?.visibility = View.VISIBLE
            alertOnlyThisPairCheck?.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs on every start, so the checks follow the stored flag even if it changed while the sheet
     * was hidden.
     */
    override fun onStart() {
        super.onStart()
        updateCheckmarks(SharedPreferenceManager.getInstance().getAlertFilterEnabled())
    }

}
