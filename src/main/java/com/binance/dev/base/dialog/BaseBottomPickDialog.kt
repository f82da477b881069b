/*
 * Shows a caller-chosen layout inside the bottom-sheet base class: newInstance stores the layout
 * id in the arguments, getLayoutResId reads it back for inflation, and showWithTag replaces any
 * fragment already under the same tag.
 */
package com.binance.dev.base.dialog

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager

class BaseBottomPickDialog : BaseBottomSheetDialog() {
    companion object {
        @JvmField
        val factory: PickDialogFactory = PickDialogFactory
    }

    object PickDialogFactory {
        fun newInstance(@LayoutRes layoutId: Int): BaseBottomPickDialog {
            return BaseBottomPickDialog().apply {
                arguments = Bundle().apply {
                    // getLayoutResId reads the id back under this same key; without arguments it
                    // returns 0.
                    putInt("layout_res_id", layoutId)
                }
            }
        }
    }

    private var onReadyCallback: (() -> Unit)? = null

    fun setOnReadyCallback(callback: (() -> Unit)?) {
        this.onReadyCallback = callback
    }

    fun showWithTag(fm: FragmentManager, tag: String) {
        val old = fm.findFragmentByTag(tag)
        val transaction = fm.beginTransaction()
        if (old != null) {
            transaction.remove(old)
        }
        // Adding to the back stack lets the back key pop this dialog, and show commits the
        // transaction together with the removal of the old fragment.
        transaction.addToBackStack(null)
        this.show(transaction, tag)
    }

    override fun getLayoutResId(): Int {
        return arguments?.getInt("layout_res_id") ?: 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ready callback runs only here, once the view exists, so it must be set with
        // setOnReadyCallback before the dialog is shown.
        if (view != null) {
            onReadyCallback?.invoke()
        }
    }
}
