/*
 * Blocking progress dialog that shows an animated drawable. The back key and outside touches
 * cannot close it, so it closes only through dismiss(), which then notifies the given listener.
 */
package com.binance.dev.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import com.binance.dev.base.R
import com.binance.imageloader.loadResource

class ForbidProgressDialog(
    context: Context,
    private val dismissListener: DialogInterface.OnDismissListener,
    private val drawableRes: Int = R.drawable.loadling_progress
) : Dialog(context, R.style.BSDialog) {

    private lateinit var progressView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forbid_progress_dialog)
        progressView = findViewById(R.id.bsProgress)
        progressView.loadResource(drawableRes)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The listener is attached in onCreate, so it takes effect only once the dialog has been
        // shown.
        setOnDismissListener(dismissListener)
    }
}
