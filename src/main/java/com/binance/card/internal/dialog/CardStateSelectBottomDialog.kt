/*
 * Bottom sheet that lets the user pick a US state from a wheel and asks the host activity's view
 * model to load card state for that state's code. Views are bound in onViewCreated, and the
 * arguments, view model and wheel are wired in onActivityCreated, so the wheel is only set up once
 * the views exist. The state list comes only from the arguments bundle, so create the dialog
 * through newInstance. The dialog closes itself when the view model publishes a RESULT stage.
 */
package com.binance.card.internal.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.binance.card.api.CardStateBean
import com.binance.card.api.USState
import com.binance.card.internal.R
import com.binance.card.internal.activity.JoinCardActivity
import com.binance.card.internal.viewmodel.JoinCardViewModel
import com.binance.card.internal.viewmodel.JoinCardViewModel.CardStateStage
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.BottomDialogTitleBar
import com.components.basic.wheelview.view.WheelView
import app.ui.wheel.gesture.OnItemSelectedListener

class CardStateSelectBottomDialog : BaseBottomSheetDialog() {
    override fun getLayoutResId(): Int = R.layout.dialog_card_state_select
    private var titleBar: BottomDialogTitleBar? = null
    private var confirmButton: Button? = null
    private var wheelView: WheelView? = null
    /**
     * Set in onActivityCreated, and empty if the arguments are missing, in which case confirming
     * does nothing.
     */
    private lateinit var stateList: ArrayList<USState>
    private var viewModel: JoinCardViewModel? = null
    /**
     * Updated by the wheel's selection listener and starting at 0, so confirming without scrolling
     * picks the first state.
     */
    private var selectedIndex = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar = view.findViewById(R.id.dialogTitleBar)
        confirmButton = view.findViewById(R.id.btnConfirm)
        wheelView = view.findViewById(R.id.wheelView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the host is not a JoinCardActivity, viewModel stays null, and both the confirm action
        // and the result observer do nothing.
        val activity = activity as? JoinCardActivity
        viewModel = activity?.getJoinViewModel()
        stateList = arguments?.getParcelableArrayList<USState>("bundle_card_us_states") ?: ArrayList()
        titleBar?.setOnCloseClickListener { dismiss() }
        setupWheel()
        ViewClickUtil.subscribeClickAction(confirmButton) {
            // The emptiness check keeps stateList[selectedIndex] from indexing into an empty list.
            if (stateList.isNotEmpty()) {
                viewModel?.loadState(stateList[selectedIndex].stateCode)
            }
        }
    }

    private fun setupWheel() {
        // LiveData hands a new observer its latest value, so a RESULT already stored from an
        // earlier load dismisses the dialog as soon as it is set up. INIT values leave it open.
        viewModel?.stateLiveData?.observe(viewLifecycleOwner, Observer { cardStateBeanPair: Pair<CardStateStage, CardStateBean?> ->
            if (cardStateBeanPair.first == CardStateStage.RESULT) {
                // Allowing state loss avoids an exception when the result arrives after the host
                // has saved its state.
                dismissAllowingStateLoss()
            }
        })
        wheelView?.let { wheel ->
            wheel.setAdapter(StateListAdapter(stateList))
            wheel.setLoop(false)
            val regularFont = ResourcesCompat.getFont(
                    AppContext.context,
                    R.font.font_regular
            )
            val wheelTypeface = Typeface.create(regularFont, Typeface.NORMAL)
            wheel.setTypeface(wheelTypeface)
            wheel.setOnItemSelectedListener(OnItemSelectedListener { selectedIndex = it })
        }
    }

    companion object {
        /**
         * The bundle key must match the one read in onActivityCreated, or the dialog shows an
         * empty wheel.
         */
        fun newInstance(stateList: ArrayList<USState>): CardStateSelectBottomDialog {
            val dialog = CardStateSelectBottomDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("bundle_card_us_states", stateList)
            dialog.arguments = bundle
            return dialog
        }
    }
}
