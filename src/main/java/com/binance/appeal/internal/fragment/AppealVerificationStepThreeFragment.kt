/*
 * Shows the third verification step, whose only control is an upload button that asks the hosting
 * AppealVerificationActivity to show its bank statement upload dialog. The fragment loads no data
 * and keeps no state beyond the button reference.
 */
package com.binance.appeal.internal.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.binance.appeal.internal.R
import com.binance.appeal.internal.activities.AppealVerificationActivity
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.click.ViewClickUtil

class AppealVerificationStepThreeFragment : BaseAppFragment() {
    companion object {
        fun create(): AppealVerificationStepThreeFragment {
            return AppealVerificationStepThreeFragment()
        }
    }
    private var layoutId = R.layout.fragment_appealverificationstepthree
    private lateinit var btnUpload: Button

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        btnUpload = root.findViewById(R.id.btn_upload)
        // The click casts the activity, so this fragment must be hosted by
        // AppealVerificationActivity.
        ViewClickUtil.subscribeClickAction(btnUpload, disposables) {
            (activity as AppealVerificationActivity).showUploadBankStatementDialog()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

}
