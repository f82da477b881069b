/*
 * Base class for plain dialogs: onCreate sets the subclass layout and then calls initView and
 * initData in that order, so views are bound before data fills them.
 */
package com.binance.dev.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.binance.dev.base.R

abstract class BaseDialog(mContext: Context) :
    Dialog(mContext, R.style.BinanceDialog) {
    private val context = mContext

    protected fun getHostContext() = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData(savedInstanceState: Bundle?)

}
