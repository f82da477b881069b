/*
 * Collects an account number and a router number for the first verification step, and enables the
 * next button only while both are non-empty. On click, it sends both values to an
 * AppealCreateViewModel held by the hosting AppealVerificationActivity, so the activity and this
 * fragment share one instance and its createData. When submitResult becomes true, the cached
 * values are copied into createData and the activity moves to step two. Any other result shows a
 * dialog whose confirm button clears both inputs.
 */
package com.binance.appeal.internal.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.appeal.internal.R
import com.binance.appeal.internal.activities.AppealVerificationActivity
import com.binance.appeal.internal.viewmodels.AppealCreateViewModel
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.click.ViewClickUtil
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.USWidgetEditText

class AppealVerificationStepOneFragment :
    BaseViewModelFragment<AppealCreateViewModel>() {

    companion object {
        fun create(): AppealVerificationStepOneFragment {
            return AppealVerificationStepOneFragment()
        }
    }

    private var layoutId = R.layout.fragment_appealverificationstepone
    /**
     * Both values start empty, so the enabled check fails until each field has been edited.
     */
    private var account: String = ""
    private var router: String = ""
    private lateinit var inputAccount: USWidgetEditText
    private lateinit var inputRouter: USWidgetEditText
    private lateinit var btnNext: Button

    override fun getViewModelClass() = AppealCreateViewModel::class.java

    /**
     * A host of any other activity type makes this cast throw ClassCastException.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return activity as AppealVerificationActivity
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        btnNext = root.findViewById(R.id.btn_next)
        inputAccount = root.findViewById(R.id.input_account)
        inputRouter = root.findViewById(R.id.input_router)
        //next is only enabled while both fields are filled
        inputAccount.setListener {
            // Each listener refreshes only its own cached value and then checks both; for example,
            // typing into the account field while the router is still empty keeps next disabled.
            onTextChanged {
                account = inputAccount.getTextContent()
                btnNext.setEnabled(account.isNotEmpty() && router.isNotEmpty())
            }
        }
        inputRouter.setListener {
            onTextChanged {
                router = inputRouter.getTextContent()
                btnNext.setEnabled(account.isNotEmpty() && router.isNotEmpty())
            }
        }
        ViewClickUtil.subscribeClickAction(btnNext, disposables) {
            // The submit call reads the fields directly, and its outcome arrives through
            // submitResult, which initData observes.
            viewModel.submitBankAccount(inputAccount.getTextContent(), inputRouter.getTextContent())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observes with the fragment itself as lifecycle owner.
        viewModel.submitResult.observe(this) {
            // The comparison handles a nullable Boolean, so both null and false fall through to
            // the dialog branch.
            if (it == true) {
                // The typed numbers are stored only on success, on the view model instance shared
                // with the activity.
                val createData = viewModel.createData
                createData.accountNumber = account
                createData.routerNumber = router
                (activity as AppealVerificationActivity).showStepTwo()
            } else {
                //rejected: show a dialog that clears both inputs on confirm
                BncCommonDialog(
                    title = getString(R.string.appeal_verification_step1_dialog_content),
                    leftButtonText = getString(R.string.appeal_verification_step1_dialog_btn),
                    leftClickListener = {
                        inputAccount.editText?.setText("")
                        inputRouter.editText?.setText("")
                    },
                    leftBtnColor = R.color.grey_0
                ).show(activity!!.supportFragmentManager, "")
            }
        }
    }
}
