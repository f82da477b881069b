/*
 * Base activity for the fiat flows that owns the bottom-dialog title bar and offers methods to set
 * its title, tab items and back button. The bar is bound in initView, so every one of these
 * methods needs initView to have run, and subclasses must call super.initView first.
 */
package com.binance.dev.wallet.main

import android.os.Bundle
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.hideKeyboard
import com.binance.dev.base.widgets.BottomDialogTitleBar
import com.binance.dev.wallet.R
import ui.radio.tab.group.RadioTabBinder.RadioItem

/**
 * Deposit / Send Fiat 带标题栏的基类
 */
abstract class DepositSendTitlebarBaseActivity<T : BaseViewModel> : BaseViewModelActivity<T>() {
    private lateinit var titleBar: BottomDialogTitleBar

    fun setTitleBarItems(items: List<RadioItem>) {
        titleBar.setRadioItems(items)
    }

    fun setTitleText(title: String) {
        titleBar.setTitle(title)
    }

    /**
     * Clears both the title and the radio items, whereas hideTitleBar only clears the radio group
     * and leaves the title.
     */
    fun resetTitleBar() {
        titleBar.setTitle("")
        titleBar.clearRadioGroup()
    }

    fun hideTitleBar() {
        titleBar.clearRadioGroup()
    }

    /**
     * @param show 是否显示返回按钮
     */
    fun showBackButton(show: Boolean) {
        // When shown, a back click hides the keyboard and pops one fragment through goBack. When
        // hidden, only the icon is hidden, and any earlier click handler is left in place.
        if (show) {
            titleBar.clickToBack {
                hideKeyboard()
                goBack()
            }
        } else {
            titleBar.setBackIconVisible(false)
        }
    }

    /**
     * Resets the title first, so the screen that is popped to starts with a blank bar.
     */
    fun goBack() {
        resetTitleBar()
        supportFragmentManager.popBackStack()
    }

    override fun initView(savedInstanceState: Bundle?) {
        titleBar = findViewById(R.id.title_bar)

        // Close ends the whole activity, not only the current step.
        titleBar.setOnCloseClickListener {
            finish()
        }
    }
}
