/*
 * Confirmation dialog for removing a device. Its cancel and delete views forward clicks to an
 * optional listener, which the caller sets and which decides what each action does.
 */
package com.binance.dev.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.binance.dev.R
import com.binance.dev.base.dialog.BaseDialog

class EnsureDeleteDeviceDialog(context: Context): BaseDialog(context) {
    var listener: DeleteDeviceListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_ensure_delete_device
    }

    /**
     * Neither click handler dismisses the dialog itself. With no listener set, taps on either
     * button do nothing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.cancel)?.setOnClickListener {
            listener?.cancel()
        }
        findViewById<View>(R.id.delete)?.setOnClickListener {
            listener?.delete()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    interface DeleteDeviceListener{
        fun cancel()
        fun delete()
    }
}
