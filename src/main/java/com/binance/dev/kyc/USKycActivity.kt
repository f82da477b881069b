/*
 * Hosts a multi-level identity verification flow in one fragment container. It swaps in one step
 * fragment at a time and adds each swap to the back stack. The level comes from the
 * bundle_scenario_type extra, defaulting to level one, and showCurrentStep uses it to choose the
 * first screen. Later screens open through KycView callbacks such as showBasicForm, submitKyc and
 * onSubmitSuccess. Back is ignored while a tagged step that is not the current level's entry is
 * visible; otherwise back pops one entry, or finishes when only one entry is left.
 */
package com.binance.dev.kyc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.binance.dev.base.extensions.hideKeyboard
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo
import com.binance.dev.kyc.model.BasicKYCForm
import com.binance.launcher.api.LauncherApi
import com.binance.us.hydrogen.utils.ActivityUtils
import com.google.firebase.analytics.FirebaseAnalytics
import module.core.service.api.ServiceLocator

@SuppressLint("Registered")
class USKycActivity : BaseAppActivity(), KycView {

    private var navIcon: View? = null

    /**
     * Set from the intent in initListeners before the first screen is chosen. A value other than
     * 1, 2 or 3 shows no screen.
     */
    private var mScenarioType = SCENARIO_TYPE_LV1

    override fun getStatusBarColor(): Int = R.color.grey_1000

    override fun getNavigationBarColor(): Int = getStatusBarColor()

    override fun getPageName(): String = javaClass.simpleName

    override fun getLayoutId(): Int = R.layout.activity_us_kyc

    override fun hasToolbar(): Boolean = true

    /**
     * The toolbar nav icon goes through onBackPressed, so it obeys the same blocking rules as the
     * system back button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        navIcon = findViewById(R.id.toolbar_nav_icon)
        navIcon?.setOnClickListener {
            onBackPressed()
        }
    }

    fun setTitleText(title: String) {
        setTitle(title)
    }

    /**
     * Also reached through onOtherStatus. Each transaction in this class uses
     * commitAllowingStateLoss, so a screen change requested after state is saved still runs, but
     * it can be lost if the activity is restored.
     */
    override fun showLoading() {
        // The pending result screen has an empty title and no nav icon. Its TAG_PENDING_RESULT tag makes
        // onBackPressed ignore back while it is visible.
        setTitle("")
        hideNavIcon2()
        // Display KycNewLv1PendingResultFragment
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(
                R.id.fragmentContainer,
                KycNewLv1PendingResultFragment.create(),
                TAG_PENDING_RESULT
            )
            .addToBackStack(null).commitAllowingStateLoss()
    }

    /**
     * Shows the level 1.1 step one screen and logs a kyc_lv1.1 page_event to Firebase Analytics.
     * The nav icon is shown only when the flow started at level one, the one level where
     * getStepFragments lets back work on this screen.
     */
    override fun hideLoading() {
        // show1.1Screen
        setTitleText(getString(R.string.title_identity_verification))
        if (isLevelOne()) {
            showNavIcon()
        } else {
            hideNavIcon2()
        }
        FirebaseAnalytics.getInstance(this).logEvent("page_event", Bundle().apply {
            putString("page_name", "kyc_lv1.1")
        })
        // Tagged TAG_LV1_STEP_ONE so getStepFragments can find it when the scenario is not level one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, KycNewLv1StepOneFragment.newInstance(), TAG_LV1_STEP_ONE)
            .apply {
                addToBackStack(null)
            }.commitAllowingStateLoss()
    }

    /**
     * Shows the 1.2 pre-address form. It has no tag, so getStepFragments never blocks back on it.
     */
    override fun showBasicForm(basicKYCForm: BasicKYCForm) {
        //显示1.2 screen
        showNavIcon()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(
                R.id.fragmentContainer,
                KycNewLv1StepTwoPreAddressFragment.newInstance(basicKYCForm)
            ).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * The nav icon shows only at level two, which matches getStepFragments skipping TAG_LV2 at
     * that level.
     */
    override fun showAddressForm() {
        setTitle(getString(R.string.title_identity_verification))
        if (isLevelTwo()) {
            showNavIcon()
        } else {
            hideNavIcon2()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, KycNewLv2Fragment.newInstance(), TAG_LV2)
            .addToBackStack(null).commitAllowingStateLoss()
    }

    /**
     * This screen has no tag like the basic form, so back is never blocked here. Logs a kyc_lv1.2
     * page_event before the swap.
     */
    override fun submitKyc(basicKYCForm: BasicKYCForm, addressInfo: UsAddressInfo?, sessionToken: String) {
        showNavIcon()
        FirebaseAnalytics.getInstance(this).logEvent("page_event", Bundle().apply {
            putString("page_name", "kyc_lv1.2")
        })
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(
                R.id.fragmentContainer,
                KycNewLv1StepTwoFragment.newInstance(basicKYCForm, info = addressInfo, sessionToken = sessionToken)
            ).apply {
                addToBackStack(null)
            }.commitAllowingStateLoss()
    }

    override fun showResult() {
        var intent = Intent(this, ProofAddressActivity::class.java).putExtra("bundle_scenario_type", SCENARIO_TYPE_LV1)
        ActivityUtils.openActivity(this, ProofAddressActivity::class.java)
    }

    override fun closeKyc() {
        closeFlow()
    }

    override fun onBack() = onBackPressed()

    override fun onOtherStatus() = showLoading()

    /**
     * Shows the level three screen under the agreement title. The nav icon shows only when the
     * flow started at level three.
     */
    override fun onSubmitSuccess() {
        setTitle(getString(R.string.kyc_agreement_title))
        if (isLevelThree()) {
            showNavIcon()
        } else {
            hideNavIcon2()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, KycNewLv3Fragment.create(), TAG_LV3)
            .addToBackStack(null).commitAllowingStateLoss()
    }

    /**
     * Opens the main screen through the LauncherApi service from ServiceLocator, then finishes
     * this activity.
     */
    override fun onSubmitFailed() {
        ServiceLocator.getService(LauncherApi::class.java)
            .openMainFromContext(this)
        closeFlow()
    }

    /**
     * Each entry screen is added to the back stack, so it becomes the single entry that
     * onBackPressed refuses to pop.
     */
    private fun showCurrentStep() {
        if (isLevelOne()) {
            hideLoading()
        } else if (isLevelTwo()) {
            showAddressForm()
        } else if (isLevelThree()) {
            onSubmitSuccess()
        }
    }

    private fun isLevelOne() = mScenarioType == SCENARIO_TYPE_LV1

    private fun isLevelTwo() = mScenarioType == SCENARIO_TYPE_LV2

    private fun isLevelThree() = mScenarioType == SCENARIO_TYPE_LV3

    /**
     * Toasts the bundle_error text only for REQUEST_CODE_KYC with RESULT_OK. A missing extra or
     * any other result does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_KYC && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("bundle_error")?.let {
                showToast(it)
            }
        }
    }

    override fun onBackPressed() {
        if (hasVisibleStep()) {
            return // Back is ignored while one of the listed step fragments is visible
        }
        // With one entry only the entry screen is left, so back finishes instead of leaving an
        // empty container. For example, level one followed by showBasicForm gives two entries, and
        // back pops to step one.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            this@USKycActivity.hideKeyboard()
        } else {
            closeFlow()
        }
    }

    /**
     * The level must be read before showCurrentStep, because the level helpers compare against
     * mScenarioType.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        intent?.let {
            mScenarioType = it.getIntExtra("bundle_scenario_type", SCENARIO_TYPE_LV1)
        }
        showCurrentStep()
    }

    private fun closeFlow() {
        finish()
    }

    private fun showNavIcon() {
        navIcon?.isVisible = true
    }

    private fun hideNavIcon2() {
        navIcon?.isVisible = false
    }

    /**
     * Null entries and fragments that are not visible do not block back.
     */
    private fun hasVisibleStep(): Boolean {
        return getStepFragments().find { it?.isVisible == true } != null
    }

    /**
     * The entry fragment for the current level is left out as null, so back still works there. For
     * example, at level 2 only the TAG_LV3, TAG_LV1_STEP_ONE and TAG_PENDING_RESULT tags are checked. The
     * pending result screen always blocks back.
     */
    private fun getStepFragments(): MutableList<Fragment?> {
        return mutableListOf<Fragment?>().apply {
            add(if (isLevelThree()) null else supportFragmentManager.findFragmentByTag(TAG_LV3))
            add(if (isLevelTwo()) null else supportFragmentManager.findFragmentByTag(TAG_LV2))
            add(if (isLevelOne()) null else supportFragmentManager.findFragmentByTag(TAG_LV1_STEP_ONE))
            add(supportFragmentManager.findFragmentByTag(TAG_PENDING_RESULT))
        }
    }

    companion object {
        const val TAG_LV1_STEP_ONE = "KycNewLv1StepOneFragment"
        const val TAG_LV2 = "KycNewLv2Fragment"
        const val TAG_LV3 = "KycNewLv3Fragment"
        const val TAG_PENDING_RESULT = "KycNewLv1PendingResultFragment"

        const val REQUEST_CODE_KYC = 2001
        /**
         * Values of the bundle_scenario_type extra. 1 is also used when the extra is absent.
         */
        const val SCENARIO_TYPE_LV1 = 1
        const val SCENARIO_TYPE_LV2 = 2
        const val SCENARIO_TYPE_LV3 = 3
    }
}
