/*
 * Shows a dialog with a title, a prompt and a button that dismisses it. initView looks up the
 * three views, and initData copies the title and prompt strings into them; the safe calls make
 * initData a no-op if the views were not yet found.
 */
package com.binance.dev.base.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.binance.dev.base.R

class InfoDialog(context: Context) : BaseDialog(context) {
    /**
     * Read only in initData, so changing it afterwards does not update the shown text.
     */
    var title = ""
    var prompt = ""
    private var titleView: TextView? = null
    private var promptView: TextView? = null
    private var understandView: TextView? = null
    override fun initView(state: Bundle?) {
        titleView = findViewById<TextView>(R.id.tv_title)
        promptView = findViewById<TextView>(R.id.prompt_google)
        understandView = findViewById<TextView>(R.id.understand)

        understandView?.setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int = R.layout.dialog_subspend

    override fun initData(state: Bundle?) {
        titleView?.text = title
        promptView?.text = prompt
    }
}
