/*
 * Shows the account screen and switches it between a logged-out layout and a logged-in layout from
 * one merged LiveData in AccountDataViewModel. initData copies each part of that data into an
 * observable property, and each property rebinds only its own views when its value changes. Once
 * the user is bound, a pre-draw listener on the logo view follows the avatar container's screen
 * position and shows a compact header once it scrolls under the toolbar. onResume resets several
 * shared view models and then consumes any pending "/account" deep link. Click handlers lead to
 * other screens, gated by verification checks.
 */
package com.binance.dev.activities.main.account

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.deactivate.DeactivateActivity
import com.binance.dev.activities.help.HelpSupportActivity
import com.binance.dev.activities.pwdmodify.ModifyPasswordActivity
import com.binance.dev.activities.security.SecurityActivity
import com.binance.dev.activities.settings.SettingsActivity
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.CustomTypefaceSpan
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.SystemBarUtils
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.ReferralDetailsUrl
import com.binance.dev.base.viewmodel.ViewModelAgent
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.dialogs.FollowUsDialog
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.hybrid.WebViewActivity
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.notification.UserFeesLiveData
import com.binance.dev.pojo.TradeInfo
import com.binance.dev.viewmodel.AccountDataViewModel
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.payment.api.PaymentCardInfo
import com.binance.payment.api.PaymentNavigator
import com.components.basic.dialogs.BncCommonDialog
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator
import kotlin.properties.Delegates
import java.util.Locale

/**
 * Implements OnPreDrawListener so onPreDraw can run each frame while registered. initScrollMetrics
 * registers it on the logo view's tree after a user is bound, and resetLoggedOutViews and
 * onDestroyView remove it.
 */
class AccountFragment : BaseViewModelFragment<AccountDataViewModel>(),

    ViewTreeObserver.OnPreDrawListener {
    private val layoutId = R.layout.fragment_account

    /**
     * Text for floatAvatar, built in bindUserDetails and set to null on logout. onPreDraw copies
     * it into the floating view whenever that view is shown.
     */
    private var headerText: SpannableString? = null

    private var bnbFeeSwitch: SwitchCompat? = null
    private var floatAvatar: TextView? = null

    private var avatarContainer: LinearLayout? = null

    private var logoView: TextView? = null
    private var titleView: TextView? = null
    private var linkedAccountsTitle: TextView? = null
    private var levelView: TextView? = null
    private var refIdView: TextView? = null
    private var bnbDiscountView: TextView? = null
    private var authIndicator: View? = null
    private var signOutView: View? = null
    private var feesHeaderView: View? = null
    private var accountTitleView: View? = null

    private var topDivider: View? = null
    private var securityDivider: View? = null
    private var levelDivider: View? = null
    private var withdrawalDivider: View? = null

    private var securityLayout: View? = null
    private var levelRow: View? = null
    private var refLayout: View? = null
    private var bnbPayLayout: View? = null
    private var settingView: View? = null
    private var supportLayout: View? = null
    private var followUsView: View? = null

    private var payMethodList: RecyclerView? = null
    private var payMethodContainer: View? = null

    /**
     * Last screen y seen by onPreDraw. resetLoggedOutViews sets it back to 0 so the next login
     * starts a fresh comparison.
     */
    private var lastAvatarY = 0
    /**
     * Both heights stay 0 until initScrollMetrics fills them, and that happens just before the
     * listener that reads them is added.
     */
    private var statusBarHeight = 0f
    private var toolbarHeight = 0f
    /**
     * Lazy, so the font is loaded from the app context only when the first removal dialog builds
     * its text.
     */
    private val regularTypeface by lazy {
        Typeface.create(
            ResourcesCompat.getFont(
                AppContext.context,
                R.font.font_regular
            ), Typeface.NORMAL
        )
    }

    /**
     * Runs only on a real change. A non-null user fills the logged-in layout, and a change back to
     * null restores the logged-out layout. Setting the same user twice does nothing.
     */
    private var userDetails: UserDetail? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            if (new != null) {
                bindUserDetails(new)
            } else {
                resetLoggedOutViews()
            }
        }
    }

    /**
     * A blank or missing commission rate hides the discount line. Otherwise the rate is scaled to
     * a percentage and formatted with zero decimals, so "0.25" becomes 25.0 and is shown as "25%".
     */
    private var tradeInfo: TradeInfo? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            val commissionRate = new?.commission?.rate
            if (commissionRate.isNullOrBlank()) {
                bnbDiscountView?.isGone = true
            } else {
                val feeDiscount = NumericUtils.instance.toDoubleOrZero(commissionRate).times(100.0)
                val discount = FormatUtils.instance.formatDouble(feeDiscount, 0)
                bnbDiscountView?.text = resources.getString(R.string.format_using_bnb_to_pay_for_fees_discount, "$discount%")
                bnbDiscountView?.isVisible = true
            }
        }
    }

    /**
     * Also rebinds an unchanged bean when levelView's text is empty. resetLoggedOutViews clears
     * that text, so after logging out and back in the same status is drawn again.
     */
    private var kycStatusBean: USNewKYCStatusBean? by Delegates.observable(null) { _, old, new ->
        if (old != new || levelView?.text?.isEmpty() == true) bindKycStatus(new)
    }

    /**
     * The adapter check makes the first emission build the list, even an empty list that equals
     * the initial emptyList().
     */
    private var paymentInfo: List<PaymentCardInfo> by Delegates.observable(emptyList()) { _, old, new ->
        if (old != new || payMethodList?.adapter == null) displayPayMethod(new)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getViewModelClass(): Class<AccountDataViewModel> {
        return AccountDataViewModel::class.java
    }

    /**
     * Views are looked up once per view creation. The screen then starts in the logged-out state
     * until mergeData sends a user.
     */
    override fun initViews(root: View, savedInstanceState: Bundle?) {
        titleView = root.findViewById(R.id.title)
        logoView = root.findViewById(R.id.logo)
        levelView = root.findViewById(R.id.tvLevel)
        bnbFeeSwitch = root.findViewById(R.id.poundAgeBnb)
        refIdView = root.findViewById(R.id.tvRefId)
        bnbDiscountView = root.findViewById(R.id.tvBnbDiscount)
        signOutView = root.findViewById(R.id.sign_out)
        feesHeaderView = root.findViewById(R.id.fees_header_title)
        accountTitleView = root.findViewById(R.id.account_title)

        topDivider = root.findViewById(R.id.top_divider)
        withdrawalDivider = root.findViewById(R.id.dividerWithdrawalManage)
        securityLayout = root.findViewById(R.id.llSecurity)
        securityDivider = root.findViewById(R.id.divider_security)
        levelRow = root.findViewById(R.id.level)
        levelDivider = root.findViewById(R.id.divider_level)
        authIndicator = root.findViewById(R.id.iv_auth_click_indicate)
        refLayout = root.findViewById(R.id.llRef)
        bnbPayLayout = root.findViewById(R.id.llBnbPay)
        settingView = root.findViewById(R.id.setting)
        supportLayout = root.findViewById(R.id.llSupport)
        followUsView = root.findViewById(R.id.followUs)
        payMethodList = root.findViewById(R.id.RvAddPayMethod)
        payMethodContainer = root.findViewById(R.id.rvAddPayMethodContainer)
        linkedAccountsTitle = root.findViewById(R.id.linked_accounts_title)
        floatAvatar = root.findViewById(R.id.floatAvatarContainer)
        avatarContainer = root.findViewById(R.id.avatarContainer)

        setupClickListeners()
        resetLoggedOutViews()
    }

    /**
     * Removes the listener from both the logo view's tree and the window decor view's tree, so a
     * destroyed view is never measured again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logoView?.run {
            viewTreeObserver.removeOnPreDrawListener(this@AccountFragment)
        }
        activity?.window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this)
    }

    /**
     * Always returns true so the frame still draws. The floating avatar shows headerText once the
     * container's screen y is at or above statusBarHeight minus toolbarHeight.
     */
    override fun onPreDraw(): Boolean {
        // getLocationOnScreen fills [x, y], and only y is used to decide whether the header shows.
        val location = IntArray(2)
        avatarContainer?.getLocationOnScreen(location)
        val y = location[1]
        // When y has not moved since the last frame, the visibility and text are left alone
        // instead of being reset every frame.
        if (lastAvatarY == y) {
            return true
        }

        lastAvatarY = y
        // With a 24px status bar and a 56px toolbar the threshold is -32, so a container at y =
        // -40 shows the floating header and one at y = 10 hides it.
        val toolBarPosY = statusBarHeight - toolbarHeight
        if (y > toolBarPosY) {
            floatAvatar?.isVisible = false
        } else {
            floatAvatar?.apply {
                isVisible = true
                text = headerText
            }
        }

        return true
    }

    /**
     * Runs on every resume. It shows the progress dialog, destroys the view models keyed by the
     * user-details, KYC fragment and card activity classes, and resets the fee LiveData. After
     * that it handles any pending deep link.
     */
    override fun onResume() {
        super.onResume()
        ViewModelAgent.forFragment(this).let {
            showProgressDialog()
            it.destroyViewModel(UserDetailsLiveData::class.java)
            ServiceLocator.run {
                it.destroyViewModel(getService(KycApiService::class.java).getKycFragmentClass())
                it.destroyViewModel(getService(PaymentNavigator::class.java).cardActivityClass)
            }
            it.resetViewModel(UserFeesLiveData::class.java)
        }
        handleNavigationPath()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The properties are assigned in this order, so a user change rebinds or resets the layout
        // before payment, fee and KYC values are applied on top of it.
        viewModel.mergeData.observe(viewLifecycleOwner) {
            userDetails = it.userDetails
            paymentInfo = it.paymentInfo
            tradeInfo = it.tradeInfo
            kycStatusBean = it.kycStatusBean
        }
        // Only ToggleResult events are handled. They set the fee switch to the reported state
        // after a toggle request.
        viewModel.eventLiveData.observe(
            viewLifecycleOwner
        ) { event: BaseViewModel.Event? ->
            if (event is AccountDataViewModel.ToggleResult) {
                setUseBnbFee(event.enabled)
            }
        }
    }

    /**
     * Skipped when the fragment is not attached, because getString and requireContext below need a
     * host.
     */
    private fun resetLoggedOutViews() {
        if (!isAdded) return

        bnbDiscountView?.isGone = true
        setUseBnbFee(false)
        // The title is cleared first and later set to the login prompt. Its click listener is
        // replaced at the end of this method.
        titleView?.text = ""
        updateAvatar(null)
        levelView?.text = ""
        topDivider?.isVisible = true

        linkedAccountsTitle?.isGone = true
        payMethodContainer?.isGone = true
        securityLayout?.isGone = true
        securityDivider?.isGone = true
        levelRow?.isGone = true
        levelDivider?.isGone = true
        refLayout?.isGone = true
        bnbPayLayout?.isGone = true
        withdrawalDivider?.isGone = true
        feesHeaderView?.isGone = true
        accountTitleView?.isGone = true

        signOutView?.isGone = true
        titleView?.text = getString(R.string.login_or_register)

        // Clearing these, together with removing the pre-draw listener below, stops the floating
        // header from reappearing until a user is bound again.
        headerText = null
        lastAvatarY = 0
        floatAvatar?.isGone = true

        logoView?.run {
            viewTreeObserver.removeOnPreDrawListener(this@AccountFragment)
        }

        // While logged out, tapping the title calls LoginStateHelper.setSdkEnabled, and only when
        // appContext is available.
        titleView?.setOnClickListener {
            if (appContext != null) {
                LoginStateHelper.setSdkEnabled(requireContext())
            }
        }
    }

    /**
     * Shows every logged-in section and hides the top divider, which is the opposite of
     * resetLoggedOutViews.
     */
    private fun bindUserDetails(data: UserDetail) {
        linkedAccountsTitle?.isVisible = true
        payMethodContainer?.isVisible = true
        securityLayout?.isVisible = true
        securityDivider?.isVisible = true
        levelRow?.isVisible = true
        levelDivider?.isVisible = true
        refLayout?.isVisible = true
        bnbPayLayout?.isVisible = true
        withdrawalDivider?.isVisible = true
        signOutView?.isVisible = true
        feesHeaderView?.isVisible = true
        accountTitleView?.isVisible = true
        topDivider?.isGone = true

        // The switch is on only when commissionStatus is exactly 1, and any other value turns it
        // off.
        setUseBnbFee(data.commissionStatus == 1)

        val useName: String?
        if (data.firstName.isBlank() && data.lastName.isBlank()) {
            titleView?.text = data.email
            headerText = SpannableString(data.email).apply {
                setSpan(
                    AbsoluteSizeSpan(18, true),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            useName = null
        } else {
            // Each initial comes from its own name, so first "ann" with an empty last name gives
            // "a" and then "A" after upper-casing, while "ann" and "lee" give "AL".
            val firstLetter = try {
                data.firstName.first()
            } catch (e: NoSuchElementException) {
                ""
            }
            val lastLetter = try {
                data.lastName.first()
            } catch (e: NoSuchElementException) {
                ""
            }

            val avatarText = "$firstLetter$lastLetter"
            useName = avatarText.uppercase(Locale.US)

            // The title has two lines, name then email. Spans start at full.length, so only the
            // newline and the email get the smaller grey style.
            val full = "${data.firstName} ${data.lastName}"
            val subInfo = "$full\n${data.email}"
            titleView?.text = SpannableString(subInfo).apply {
                setSpan(AbsoluteSizeSpan(14, true), full.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500)), full.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // The header sets the name at 14sp and the email part at 12sp grey. This is a separate
            // object from the title text.
            headerText = SpannableString(subInfo).apply {
                setSpan(AbsoluteSizeSpan(14, true), 0, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                setSpan(AbsoluteSizeSpan(12, true), full.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500)), full.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        updateAvatar(useName)
        // An empty userId leaves the previous referral id text in place.
        if (data.userId.isNotEmpty()) {
            refIdView?.text = data.userId
        }

        data.gauth
        data.mobileSecurity
        data.mobileNo
        data.email
        if (data.levelWithdraw.size > 1) {
            data.levelWithdraw[0]
            data.levelWithdraw[1]
        }

        // Replaces the logged-out login click, so tapping the title while logged in does nothing.
        titleView?.setOnClickListener(NoOpClickListener)

        // Called on every bind, so the header tracking starts as soon as a user is shown.
        initScrollMetrics()
    }

    /**
     * levelView is made visible even when kycStatus is null. In that case the method returns
     * before any text or state is set.
     */
    private fun bindKycStatus(kycStatus: USNewKYCStatusBean?) {
        levelView?.isVisible = true
        val kycApi = ServiceLocator.getService(KycApiService::class.java)
        val statusInfo = kycApi.getKycStatusDisplay(requireContext(), kycStatus ?: return)
        levelView?.text = statusInfo.first
        // The high nibble marks a clickable level, 0x11 marks the selected state
        levelView?.isActivated = (statusInfo.second ushr 4) == 1
        levelView?.isSelected = (statusInfo.second xor 0x11) == 0

        // The arrow shows only for an activated level, which matches the levelRow click handler
        // that needs isActivated.
        authIndicator?.isVisible = levelView?.isActivated == true
    }

    /**
     * A null or empty name shows the generic user icon with no text. Otherwise the initials are
     * drawn on the avatar background.
     */
    private fun updateAvatar(name: String?) {
        logoView?.let { tv ->
            if (name.isNullOrEmpty()) {
                tv.background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_account_user)
                tv.text = ""
            } else {
                tv.background = ContextCompat.getDrawable(requireContext(), R.drawable.avatar_logo_bg)
                tv.text = name
            }
        }
    }

    private fun setupClickListeners() {
        // Logout only goes to the view model. The layout reset happens later, through userDetails
        // becoming null.
        signOutView?.setOnClickListener {
            viewModel.logout()
        }
        refLayout?.setOnClickListener {
            activity?.let { activity ->
                if (ServiceLocator.getService(KycApiService::class.java)
                        .tryAuthKycAdvance(false, activity.supportFragmentManager, activity)
                ) {
                    BardActivity.open(activity, ReferralDetailsUrl.getReferralDetailsUrl())
                }
            }
        }

        // isPressed filters out changes made in code by setUseBnbFee, so only a user's tap sends a
        // status-change request.
        bnbFeeSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.requestStatusChange(isChecked)
            }
        }

        levelRow?.setOnClickListener {
            // Opens the KYC review only for an activated level and while the fragment still has a
            // context and an activity.
            if (appContext != null && levelView?.isActivated == true && activity != null) {
                startActivity(
                    ServiceLocator.getService(KycApiService::class.java).getKycReviewIntent(
                        requireContext()
                    )
                )
            }
        }

        securityLayout?.setOnClickListener {
            if (appContext != null) {
                ActivityUtils.startIntent(requireContext(), Intent(appContext, SecurityActivity::class.java))
            }
        }

        settingView?.setOnClickListener {
            if (appContext != null) {
                ActivityUtils.startIntent(requireContext(), Intent(appContext, SettingsActivity::class.java))
            }
        }
        supportLayout?.setOnClickListener {
            if (appContext != null) {
                ActivityUtils.startIntent(requireContext(), Intent(appContext, HelpSupportActivity::class.java))
            }
        }

        // Follow-us needs no login and opens a dialog on the child fragment manager.
        followUsView?.setOnClickListener { FollowUsDialog().show(childFragmentManager, "FollowUsDialogTag") }
    }

    private fun setUseBnbFee(useBnbFee: Boolean) {
        bnbFeeSwitch?.isChecked = useBnbFee
    }

    /**
     * The listener is removed before it is added, so repeated binds leave only one registration on
     * the logo view's tree.
     */
    private fun initScrollMetrics() {
        statusBarHeight = SystemBarUtils.instance.getStatusBarHeight(resources).toFloat()
        toolbarHeight = resources.getDimension(R.dimen.toolbar_height)
        logoView?.run {
            viewTreeObserver.removeOnPreDrawListener(this@AccountFragment)
            viewTreeObserver.addOnPreDrawListener(this@AccountFragment)
        }
    }

    /**
     * Only links starting with "/account" are handled here, and any other link is left pending. A
     * matched prefix is cleared after the when, even when the path matches no case and nothing
     * opens.
     */
    private fun handleNavigationPath() {
        commonConfig.pendingDeepLink?.also { target ->
            if (target.first.startsWith("/account")) {
                when (target.first) {
                    "/account/security-disable" -> ActivityUtils.openActivity(
                        requireActivity(),
                        DeactivateActivity::class.java
                    )
                    "/account/help-request" -> ActivityUtils.startIntent(
                        requireContext(),
                        Intent(requireContext(), WebViewActivity::class.java).apply {
                            putExtra("bundle_title", resources.getString(R.string.submit_request))
                            putExtra("bundle_url", "https://support.example/hc/en-us/requests/new")
                        }
                    )
                    "/account/security-password" -> ActivityUtils.openActivity(
                        requireActivity(),
                        ModifyPasswordActivity::class.java
                    )
                    "/account/referral" -> {
                        activity?.let {
                            if (ServiceLocator.getService(KycApiService::class.java)
                                    .tryAuthKycAdvance(false, it.supportFragmentManager, it)
                            ) {
                                BardActivity.open(it, ReferralDetailsUrl.getReferralDetailsUrl())
                            }
                        }
                    }
                    "/account/kyc-landingpage" -> activity?.run {
                        // The KYC review opens only when the level is not pending. Otherwise the
                        // link is consumed silently.
                        if (!ServiceLocator.getService(KycApiService::class.java).isLevelPending())
                            startActivity(ServiceLocator.getService(KycApiService::class.java).getKycReviewIntent(this))
                    }
                    "/account/paymethods" -> {
                        startAddPayMethod()
                    }
                }
                commonConfig.pendingDeepLink = null
            }
        }
    }

    /**
     * Starts the add-card flow only with an attached activity, an available appContext, the SDK
     * login state enabled and a passing tryAuthKycFiat check. If any of these fails, nothing
     * happens.
     */
    private fun startAddPayMethod() {
        activity?.let { act ->
            if (appContext != null) {
                if (LoginStateHelper.isSdkEnabled(act)) {
                    with(ServiceLocator) {
                        val kycResult = getService(KycApiService::class.java)
                            .tryAuthKycFiat(true, act.supportFragmentManager, act)
                        if (kycResult) {
                            ActivityUtils.startIntent(requireContext(), getService(PaymentNavigator::class.java).createCardIntent(requireContext()))
                        }
                    }
                }
            }
        }
    }

    /**
     * The first call sets up decoration, layout manager, adapter and listener once. Later calls
     * only hand the new list to the existing PaymentCardAdapter.
     */
    private fun displayPayMethod(paymentList: List<PaymentCardInfo>) {
        if (payMethodList?.adapter == null) {
            payMethodList?.apply {
                val dividerDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.grey_800))
                addItemDecoration(
                    DividerItemDecoration2(
                        dividerDrawable,
                        resources.getDimensionPixelSize(R.dimen.dp_1),
                        resources.getDimensionPixelSize(R.dimen.dp_15)
                    )
                )
                // Vertical scrolling is turned off, so the list lays out in full and scrolls with
                // its parent.
                layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                adapter = PaymentCardAdapter(context)
                (adapter as PaymentCardAdapter).apply {
                    setPaymentList(paymentList)
                    setListener(object : PaymentCardAdapter.PaymentCardListener {
                        override fun onCardSelected(paymentInfo: PaymentCardInfo) {
                            // Cards with no title or no id are ignored. A card that needs
                            // re-authentication opens AccountReAuthBottomDialog first, and its
                            // remove callback leads to the same removal confirmation.
                            if (!(paymentInfo.title.isNullOrEmpty() || paymentInfo.id.isNullOrEmpty())) {
                                if (paymentInfo.reAuthRequired) {
                                    AccountReAuthBottomDialog(
                                        paymentInfo.paymentid!!,
                                        removeListener = { removePaymentAccountDialog(paymentInfo) }
                                    ).show(childFragmentManager, "AccountReAuthBottomDialogTag")
                                } else {
                                    removePaymentAccountDialog(paymentInfo)
                                }
                            }
                        }

                        // The adapter's add row uses the same gated flow as the
                        // "/account/paymethods" deep link.
                        override fun onAddClicked() {
                            startAddPayMethod()
                        }
                    })
                }
            }
        } else {
            (payMethodList?.adapter as PaymentCardAdapter).setPaymentList(paymentList)
        }
    }

    /**
     * Builds the confirmation text from the title and the id. For title "Card" and id "1234" the
     * text is "Card 1234", 16sp in the regular font, with characters 5 to 9 (the id) in grey.
     */
    private fun removePaymentAccountDialog(paymentInfo: PaymentCardInfo) {

        val subInfo = SpannableString(paymentInfo.title + " " + paymentInfo.id).apply {
            setSpan(CustomTypefaceSpan(regularTypeface, false), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_300)), (length - paymentInfo.id!!.length), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The right button deletes the method while the progress dialog is shown. The callback
        // hides the dialog and passes any error to NetworkErrorHandler, and a success triggers
        // nothing more here.
        val dialog = BncCommonDialog(
            subInfo,
            AppInfo.instance.getString2(R.string.remove_payment_method_confirmation),
            AppInfo.instance.getString2(R.string.dialog_keep),
            AppInfo.instance.getString2(R.string.delete),
            rightClickListener = {
                showProgressDialog()
                ServiceLocator.getService(PaymentNavigator::class.java)
                    .deletePayMethod(paymentInfo.paymentid) { _, error ->
                        hideProgressDialog()
                        if (error != null) {
                            NetworkErrorHandler.instance.handleError(this, error)
                        }
                    }
            }
        )
        dialog.show(childFragmentManager, "RemoveAlertDialogFragment")
    }

    /**
     * Shared listener that swallows title clicks while a user is bound.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            return
        }
    }
}
