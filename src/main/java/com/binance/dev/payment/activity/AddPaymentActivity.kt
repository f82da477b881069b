/*
 * Shows the payment methods a user can add and opens the matching child screen for each one,
 * passing any result from that screen back to its own caller. initView reads a launch extra to
 * choose the ModeType source and the slide-in animation. initListeners then observes the view
 * model's state and events and asks it to load account options for that source. Each state update
 * goes through two delegated properties: a changed list of type strings rebuilds the RecyclerView,
 * and new user details set the name and email. Choosing ACH refreshes the auth status, and the
 * view model's reply event either opens the v2 ACH screen or shows a deposit dialog.
 */
package com.binance.dev.payment.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.payment.R
import com.binance.dev.payment.activity.adapter.PaymentMethodsAdapter
import com.binance.dev.payment.data.repository.pojo.AuthStatus
import com.binance.dev.payment.data.repository.pojo.ModeType
import com.binance.dev.payment.data.repository.pojo.PayMethodModule
import com.binance.dev.payment.data.repository.pojo.PaymentType
import com.binance.dev.payment.dialog.AuthStatusDialog
import com.binance.dev.payment.viewmodel.PaymentInfoLiveData
import com.binance.dev.payment.viewmodel2.AuthStatusViewModel
import com.binance.dev.payment.viewstate.AddPaymentViewState
import com.binance.launcher.sdk.pojo.UserDetail
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AddPaymentActivity : BaseViewModelActivity<AuthStatusViewModel>() {

    override fun getViewModelClass(): Class<AuthStatusViewModel> = AuthStatusViewModel::class.java

    override fun getPageName(): String = javaClass.simpleName

    override fun hasToolbar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_add_payment

    /**
     * Each child screen has its own request code, so onActivityResult can tell which one returned.
     */
    private val firstRequestCode = 1
    private val domesticWireRequestCode = 2
    private val internationalWireRequestCode = 3
    private val achRequestCode = 4
    private val debitCardRequestCode = 5

    private var recyclerView: RecyclerView? = null

    /**
     * The closing slide-out runs only when the screen was opened with the ADD_PAYMENTTYPE_FROM
     * extra, matching the slide-in that initView plays in that same case.
     */
    override fun finish() {
        super.finish()
        if (intent != null && intent.getStringExtra(ADD_PAYMENTTYPE_FROM) != null)
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom)
    }

    /**
     * If the from value matches no case, paymentSource stays SettingMode, but the slide-in
     * animation still plays.
     */
    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById<RecyclerView>(R.id.rv)
        if (intent != null) {
            val from = intent.getStringExtra(ADD_PAYMENTTYPE_FROM)
            if (from != null) {
                when (from) {
                    ADD_PAYMENTTYPE_FROM_OCBS_BUY -> {
                        paymentSource = ModeType.OcbsBuyMode
                    }
                    ADD_PAYMENTTYPE_FROM_OCBS_SELL -> {
                        paymentSource = ModeType.OcbsSellMode
                    }
                    ADD_PAYMENTTYPE_FROM_DEPOSIT -> {
                        paymentSource = ModeType.DepositMode
                    }
                    ADD_PAYMENTTYPE_FROM_WITHDRAWAL -> {
                        paymentSource = ModeType.WithdrawMode
                    }
                }
                overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out)
            }
        }
        setToolbarTitle(resources.getString(R.string.payment_add))
    }

    /**
     * Passes the bundle data of a finished child screen back to the caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only firstRequestCode also requires RESULT_OK. For the other four codes any result code
        // passes, and the bundle_data check below decides whether anything happens.
        if ((resultCode == Activity.RESULT_OK && requestCode == firstRequestCode) || (requestCode == achRequestCode) || (requestCode == domesticWireRequestCode) || (requestCode == internationalWireRequestCode) || requestCode == debitCardRequestCode
        ) {
            // The result is forwarded only when bundle_data is present. bundle_id is copied as it
            // is and may be null. This screen then closes with RESULT_OK, so adding one method
            // returns the caller straight to its own flow.
            if (data?.getStringExtra("bundle_data") != null) {
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "bundle_data",
                    data.getStringExtra("bundle_data")
                )
                resultIntent.putExtra(
                    "bundle_id",
                    data.getStringExtra("bundle_id")
                )
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including each time a child screen returns.
        clearViewModel(PaymentInfoLiveData::class.java)
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Every state emission is passed to the two delegated setters. The plaidConf, token and
        // authStatus values are overwritten only when they are non-null, so earlier values survive
        // a state that lacks them.
        viewModel.getStateLiveData().observe(this@AddPaymentActivity, object : Observer<AddPaymentViewState> {
            override fun onChanged(state: AddPaymentViewState) {
                setUserDetails(state.userDetails)
                setPaymentTypesList(state.paymentTypes)
                state.plaidConf?.let { plaidConf ->
                    clientName = plaidConf.clientName
                    env = plaidConf.env
                    key = plaidConf.key
                }
                state.token?.let {
                    token = it
                }
                state.authStatus?.let {
                    authStatus = it
                }
            }
        })
        // A NoActionEvent opens the v2 ACH screen directly, a DepositModeEvent shows a dialog for
        // its type, and every other event is ignored.
        viewModel.eventLiveData.observe(
            this@AddPaymentActivity,
            Observer<BaseViewModel.Event> { event ->
                when (event) {
                    is AuthStatusViewModel.NoActionEvent -> {
                        launchAchV2()
                    }
                    is AuthStatusViewModel.DepositModeEvent -> {
                        showDepositDialog(event.type)
                    }
                    else -> {}
                }
            })

        // This sends the paymentSource that initView chose; without a recognised launch extra it
        // is SettingMode.
        viewModel.loadAccountOptions(paymentSource)
    }

    /**
     * This value is passed as an extra to both ACH screens and stays null until a state carries
     * one.
     */
    private var authStatus: AuthStatus? = null

    // Rebuilds the list when the payment types change or no adapter is set yet.
    private class PaymentTypesObserver(
        initialValue: List<String>,
        private val activity: AddPaymentActivity
    ) : ObservableProperty<List<String>>(initialValue) {
        /**
         * The list is rebuilt when the value differs or when no adapter exists yet. For example, a
         * first emission of an empty list still builds an empty adapter, while a later identical
         * list is skipped.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<String>,
            newValue: List<String>
        ) {
            if (oldValue == newValue && activity.recyclerView?.adapter != null) {
                return
            }

            activity.showPaymentMethods(newValue)
        }
    }
    /**
     * The initial empty list does not trigger afterChange; only later assignments do.
     */
    private var paymentTypesList: List<String> by PaymentTypesObserver(emptyList(), this)

    private class PaymentTypeComparator : Comparator<PayMethodModule> {
        // Every module's type must be a PaymentType.PaymentTypeBase, or the cast throws
        // ClassCastException. Modules are ordered by ascending code.
        override fun compare(o1: PayMethodModule, o2: PayMethodModule): Int = compareValues(
            (o1.type as PaymentType.PaymentTypeBase).code,
            (o2.type as PaymentType.PaymentTypeBase).code
        )
    }

    /**
     * These fields hold the values sent as extras to the ACH screens. They stay empty strings
     * until a state or user details set them, and an empty token stops launchAchV1 from being
     * called.
     */
    private var clientName: String = ""
    private var env: String = ""
    private var key: String = ""
    private var token: String = ""
    private var name: String = ""
    private var email: String = ""

    private class UserDetailsObserver(
        private val activity: AddPaymentActivity
    ) : ObservableProperty<UserDetail?>(null) {
        /**
         * A null or unchanged value is ignored, so name and email keep the last non-null details.
         * For example, first "Ann", middle "" and last "Lee" give "Ann Lee", while a middle name
         * of "B" gives "Ann B Lee".
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: UserDetail?,
            newValue: UserDetail?
        ) {
            if (oldValue == newValue || newValue == null) {
                return
            }
            activity.name = newValue.firstName
            if(newValue.middleName.isNotEmpty()) {
                activity.name = activity.name + " " + newValue.middleName
            }
            if (newValue.lastName.isNotEmpty()) {
                activity.name = activity.name + " " + newValue.lastName
            }
            activity.email = newValue.email
        }
    }
    private var userDetails: UserDetail? by UserDetailsObserver(this)

    /**
     * This is the default source when the screen is opened without a recognised from extra.
     */
    private var paymentSource: ModeType.ModeValue = ModeType.SettingMode

    /**
     * The JvmName gives this function a separate JVM name, so it does not clash with the delegated
     * property's own setter of the same name.
     */
    @JvmName("applyPaymentTypesList")
    private fun setPaymentTypesList(data: List<String>) {
        paymentTypesList = data
    }

    @JvmName("applyUserDetails")
    private fun setUserDetails(data: UserDetail?) {
        userDetails = data
    }

    /**
     * Sorting runs only with two or more modules, so the comparator's cast is never reached for
     * zero or one. For example, modules whose codes are 3 and 1 come out in the order 1, 3.
     */
    private fun buildSortedPaymentMethods(data: List<String>): List<PayMethodModule> {
        val paymentMethods = mutableListOf<PayMethodModule>()
        for (item in data) {
            // Entries that PayMethodModule.create cannot map are dropped and never shown.
            val module = PayMethodModule.create(item)
            if (module != null)
                paymentMethods.add(module)
        }
        if (paymentMethods.size > 1)
            paymentMethods.sortWith(PaymentTypeComparator())
        return paymentMethods
    }

    /**
     * This screen opens only from the same-day deposit dialog, and only when a token is set. It
     * sends the same extras and uses the same achRequestCode as v2, so onActivityResult handles
     * both alike.
     */
    private fun launchAchV1() {
        val intent = Intent(this, AddAchPaymentActivityV1::class.java)
        intent.putExtra("clientName", clientName)
        intent.putExtra("env", env)
        intent.putExtra("key", key)
        intent.putExtra("token", token)
        intent.putExtra("name", name)
        intent.putExtra("email", email)
        intent.putExtra("authStatus", authStatus)
        startActivityForResult(intent, achRequestCode)
    }

    /**
     * This is opened when the view model answers a refresh with a NoActionEvent.
     */
    private fun launchAchV2() {
        val intent = Intent(this, AddAchPaymentActivityV2::class.java)
        intent.putExtra("clientName", clientName)
        intent.putExtra("env", env)
        intent.putExtra("key", key)
        intent.putExtra("token", token)
        intent.putExtra("name", name)
        intent.putExtra("email", email)
        intent.putExtra("authStatus", authStatus)
        startActivityForResult(intent, achRequestCode)
    }

    /**
     * Types other than these two strings show nothing. Confirming the automated-deposit dialog
     * closes this screen without setting a result, unlike a completed child screen.
     */
    private fun showDepositDialog(type: String) {
        if (type == "ACH_SAMEDAY_DEPOSIT") {
            val sameDayDialog = AuthStatusDialog(this)
            sameDayDialog.show()
            sameDayDialog.showAuthMode(false)
            sameDayDialog.listener = object : AuthStatusDialog.ConfirmListener {
                override fun onConfirm() {
                    if (token.isNotEmpty())
                        launchAchV1()
                }
            }
        } else if (type == "ACH_AUTOMATED_DEPOSIT") {
            val automatedDialog = AuthStatusDialog(this)
            automatedDialog.show()
            automatedDialog.showAuthMode(true)
            automatedDialog.listener = object : AuthStatusDialog.ConfirmListener {
                override fun onConfirm() {
                    this@AddPaymentActivity.finish()
                }
            }
        }
    }

    /**
     * This is called each time the observed list changes, and it builds a new layout manager and
     * adapter every time. The divider is added only when none exists, so repeated rebuilds do not
     * stack decorations.
     */
    private fun showPaymentMethods(data: List<String>) {
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = manager
        if (recyclerView?.itemDecorationCount == 0) recyclerView?.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.grey_800
                    )
                ),
                resources.getDimensionPixelSize(R.dimen.dp_1),
                resources.getDimensionPixelSize(R.dimen.dp_15),
            )
        )
        val adapter = PaymentMethodsAdapter(this)
        adapter.setListener {
            // ACH does not navigate directly; it asks for a fresh auth status, and navigation
            // follows from the event handled in initListeners. The debit-card page opens in
            // BardActivity under debitCardRequestCode. Any other type does nothing.
            onItemClick { type: PaymentType ->
                when (type) {
                    PaymentType.AchType -> {
                        viewModel.refreshAuthStatus()
                    }
                    PaymentType.CreditCardType -> {
                        val intent = BardActivity.createIntent(
                            context = this@AddPaymentActivity,
                            url = "${ApiHostManager.baseUrl}/en/usercenter/settings/add-debit-card",
                            toolbar = true, title = "Add Debit Card"
                        )
                        startActivityForResult(intent, debitCardRequestCode)
                    }
                    PaymentType.WireType -> {
                        val intent = Intent(this@AddPaymentActivity, AddDomesticWirePaymentActivity::class.java)
                        startActivityForResult(intent, domesticWireRequestCode)
                    }
                    PaymentType.InternationalWireType -> {
                        val intent = Intent(this@AddPaymentActivity, AddInternationalWirePaymentActivity::class.java)
                        startActivityForResult(intent, internationalWireRequestCode)
                    }
                    else -> Unit
                }
            }
        }
        // The adapter is attached before its items are set, so notifyDataSetChanged is needed to
        // draw the sorted list.
        recyclerView?.adapter = adapter
        adapter.items = buildSortedPaymentMethods(data).toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Callers set ADD_PAYMENTTYPE_FROM to one of the four values below, and initView maps each
     * value to a ModeType source.
     */
    companion object {
        const val ADD_PAYMENTTYPE_FROM = "add_paymethod_from"
        const val ADD_PAYMENTTYPE_FROM_DEPOSIT = "add_paymethod_from_deposit"
        const val ADD_PAYMENTTYPE_FROM_WITHDRAWAL = "add_paymethod_from_withdrawal"

        const val ADD_PAYMENTTYPE_FROM_OCBS_BUY = "add_paymethod_from_ocbs_buy"
        const val ADD_PAYMENTTYPE_FROM_OCBS_SELL = "add_paymethod_from_ocbs_sell"
    }
}
