/*
 * Non-cancelable centered dialog that shows a title, content text and one confirm button, all
 * taken from the arguments SimpleContentFactory writes; the close icon and the confirm button both
 * dismiss it.
 */
package com.binance.dev.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.R
import com.binance.dev.base.fragment.BaseCenterVerticalDialogFragment

class SimpleContentDialog : BaseCenterVerticalDialogFragment() {
    /**
     * The log tag is the fully qualified class name.
     */
    override val logTag: String get() = dialogTag
    override fun getLayoutId(): Int = layoutResId

    private val dialogTag = this::class.java.name
    var layoutResId: Int = R.layout.dialog_simple_content
    private lateinit var ivClose: ImageView
    private lateinit var tvConfirm: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        ivClose = view.findViewById(R.id.iv_close)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvTitle = view.findViewById(R.id.tv_title)
        tvContent = view.findViewById(R.id.tv_content)
        ivClose.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener { dismiss() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With cancel turned off, the back key and outside touches do nothing, so the two buttons
        // are the only way to close the dialog.
        isCancelable = false
        // These lateinit views must be bound by initViews before this runs; a missing key sets
        // null text, which shows as empty.
        tvTitle.text = arguments?.getString("title")
        tvContent.text = arguments?.getString("content")
        tvConfirm.text = arguments?.getString("btn")
    }

    companion object {
        @JvmStatic
        val factory = SimpleContentFactory
    }

    object SimpleContentFactory {
        @JvmStatic
        fun newInstance(title: String, content: String, btnText: String): SimpleContentDialog {
            val dialog = SimpleContentDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("btn", btnText)
            dialog.arguments = bundle
            return dialog
        }
    }
}
