/*
 * Progress dialog that shows an animated drawable, loadling_progress by default; outside touches
 * never close it, and the cancelable flag decides whether the back key can.
 */
package com.binance.dev.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.binance.dev.base.R
import com.binance.imageloader.loadResource

class LoadingDialog(
    context: Context,
    private val cancelable: Boolean = true,
    private val drawableRes: Int = R.drawable.loadling_progress
) : Dialog(context, R.style.BSDialog) {

    private lateinit var progressView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bs_progress_dialog)
        progressView = findViewById(R.id.bsProgress)
        progressView.loadResource(drawableRes)
        setCanceledOnTouchOutside(false)
        // With the default of true, the back key cancels and dismisses the dialog.
        setCancelable(cancelable)
    }
}
