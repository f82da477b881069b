/*
 * Shows the second verification step, with an upload button that asks the host activity to open
 * its video upload dialog and an underlined link that opens a fixed web page in a BardActivity.
 * The host toggles the button's spinner through startLoading and stopLoading. Both use safe calls
 * on a nullable field, so calling them before initViews does nothing.
 */
package com.binance.appeal.internal.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.binance.appeal.internal.R
import com.binance.appeal.internal.activities.AppealVerificationActivity
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.LoadingButton
import com.binance.dev.hybrid.BardActivity

class AppealVerificationStepTwoFragment : BaseAppFragment() {
    companion object {
        fun create(): AppealVerificationStepTwoFragment {
            return AppealVerificationStepTwoFragment()
        }
    }
    private var layoutId = R.layout.fragment_appealverificationsteptwo
    /**
     * This field is nullable rather than lateinit, so the public loading methods cannot throw
     * before the view exists.
     */
    private var btnUpload: LoadingButton? = null
    private lateinit var tvVideoLink: TextView
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        btnUpload = root.findViewById(R.id.btn_upload)
        tvVideoLink = root.findViewById(R.id.tv_video)
        ViewClickUtil.subscribeClickAction(btnUpload, disposables) {
            (activity as AppealVerificationActivity).showUploadVideoDialog()
        }
        //tvVideoLink下划线
        tvVideoLink.paint.apply {
            // Assigning flags replaces every existing paint flag rather than adding underline,
            // which is why anti-aliasing is switched back on next.
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }
        ViewClickUtil.subscribeClickAction(tvVideoLink, disposables) {
            // No intent is built or started when the fragment is detached and activity is null.
            activity?.let { it1 -> BardActivity.Launcher.createIntent(it1, "https://fast.wistia.net/embed/iframe/3lq0l9z2uk") }?.let {
                startActivity(it)
            }
        }
    }

    fun startLoading(){
        btnUpload?.showLoading(true)
    }

    fun stopLoading(){
        btnUpload?.hideLoading()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
