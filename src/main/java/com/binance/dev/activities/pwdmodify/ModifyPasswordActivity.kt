/*
 * An activity that takes the old, new and confirm passwords, checks each field, and sends the
 * change to a PasswordModifyPresenter. Field text is copied into private strings only when a
 * field's focus changes, and the validators read those copies. If the observed UserDetail shows
 * Google or SMS auth enabled, submit opens a TwoFAAuthFragment instead. The change is then sent
 * later, when an AuthRequestEvent with a code arrives on the event bus. The PasswordModifyView
 * overrides near the end handle login navigation, the toast and the logout broadcast.
 */
package com.binance.dev.activities.pwdmodify

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.twofa.TwoFAAuthFragment
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.storage.email
import com.binance.dev.base.util.EmailValidator
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.USWidgetEditText
import lib.event.bus.core.EventBus
import common.bus.event.auth.AuthRequestEvent
import storage.prefs.SharedPreferenceManager

class ModifyPasswordActivity : BaseAppActivity(), PasswordModifyView {

    override fun getPageName(): String = ModifyPasswordActivity::class.java.simpleName
    override fun getLayoutId(): Int = R.layout.activity_modify_password
    override fun hasToolbar(): Boolean = true

    private var oldPasswordView: USWidgetEditText? = null
    private var newPasswordView: USWidgetEditText? = null
    private var confirmPasswordView: USWidgetEditText? = null
    private var submitView: TextView? = null
    private var fragmentContainer: FrameLayout? = null
    private var toolbarDivider: View? = null

    var presenter: PasswordModifyPresenter? = null
    private var twoFAAuthFragment: TwoFAAuthFragment? = null

    /**
     * Copies of the field text, refreshed only in the focus listeners below, so they hold whatever
     * a field showed when it last gained or lost focus.
     */
    private var oldPassword = ""
    private var newPassword = ""
    private var confirmPassword = ""
    private var email = ""

    /**
     * Both flags stay false until non-empty user details arrive, so a submit before then goes
     * straight to the presenter with empty auth type and code.
     */
    private var isGoogleAuthEnabled = false
    private var isSmsAuthEnabled = false
    /**
     * Holds the user's mobile number and is passed to TwoFAAuthFragment as its key.
     */
    private var authKey = ""

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(resources.getString(R.string.change_password))

        oldPasswordView = findViewById(R.id.old_password)
        newPasswordView = findViewById(R.id.new_password)
        confirmPasswordView = findViewById(R.id.confirm_password)
        fragmentContainer = findViewById(R.id.fragmentContainer)
        toolbarDivider = findViewById(R.id.toolbar_divider)

        // Validators read the copied strings, not the widget text, so a field's result only
        // changes after one of its focus changes.
        oldPasswordView?.setListener {
            onErrorMessage { resources.getString(R.string.the_password_cant_be_empty) }
            onValidate {
                oldPassword.trim().isNotEmpty()
            }
        }

        newPasswordView?.setListener {
            // An empty value shows the empty-password message, and any other failure of
            // isValidPassword shows the eight-character message.
            onErrorMessage {
                if (newPassword.trim().isEmpty())
                    resources.getString(R.string.the_password_cant_be_empty)
                else
                    resources.getString(R.string.password_must_be_at_least_eight_chars)
            }
            onValidate {
                newPassword.trim().isNotEmpty() && EmailValidator.isValidPassword(newPassword)
            }
        }

        confirmPasswordView?.setListener {
            onErrorMessage {
                if (confirmPassword.trim().isEmpty())
                    resources.getString(R.string.the_password_cant_be_empty)
                else
                    resources.getString(R.string.passwords_do_not_match)
            }
            onValidate {
                // The comparison trims both sides, so "abcd1234 " and "abcd1234" count as
                // matching.
                confirmPassword.trim().isNotEmpty() && newPassword.trim() == confirmPassword.trim()
            }
        }

        // The lambda's argument is hasFocus, and the `!!` throws if the widget or its editText is
        // missing.
        addFocusChangeListener(oldPasswordView?.editText!!) {
            oldPassword = oldPasswordView?.getTextContent() ?: ""
            updateSubmitState(oldPasswordView, it)
        }

        addFocusChangeListener(newPasswordView?.editText!!) {
            newPassword = newPasswordView?.getTextContent() ?: ""
            updateSubmitState(newPasswordView, it)
        }

        addFocusChangeListener(confirmPasswordView?.editText!!) {
            confirmPassword = confirmPasswordView?.getTextContent() ?: ""
            updateSubmitState(confirmPasswordView, it)
        }

        submitView = findViewById<TextView>(R.id.submit).apply {
            setOnClickListener {
                // The `||` chain stops at the first failing field, so later fields are not
                // validated and show no error on that click. A null view compares null == false,
                // which is false, so it counts as passing.
                if (oldPasswordView?.validateAndShowError() == false
                    || newPasswordView?.validateAndShowError() == false
                    || confirmPasswordView?.validateAndShowError() == false
                ) {
                    return@setOnClickListener
                }
                // With 2FA the change is sent from the AuthRequestEvent observer once a code
                // arrives. Without it, the auth type and code go as empty strings.
                if (isGoogleAuthEnabled || isSmsAuthEnabled)
                    showTwoFaForm()
                else
                    presenter?.submitPasswordChange(
                        email,
                        oldPassword,
                        newPassword, "", ""
                    )
            }
        }
    }

    // Re-validates the given field when it loses focus (or still shows an error),
    // then enables submit only when every field is valid.
    private fun updateSubmitState(field: USWidgetEditText?, hasFocus: Boolean) {
        if (field != null) {
            if (hasFocus) {
                if (field.error != null && field.error?.isNotEmpty() == true) {
                    field.validateAndShowError()
                }
            } else {
                field.validateAndShowError()
            }
        }
        // Null views count as valid through `?: true`, and the button is enabled only when all
        // three validate() calls pass.
        submitView?.isEnabled = ((oldPasswordView?.validate() ?: true)
                && (newPasswordView?.validate() ?: true)
                && (confirmPasswordView?.validate() ?: true))
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        email = SharedPreferenceManager.getInstance().email
        presenter = ModifyPasswordPresenter(this)
    }

    override fun initBeforeCreate() {
        super.initBeforeCreate()

        withViewModelAgent {
            // Non-null details overwrite all three fields, while a null value leaves the previous
            // values as they were.
            it.getViewModel(UserDetailsLiveData::class.java)?.observe(this@ModifyPasswordActivity, Observer<UserDetail?> { details ->
                if (details != null) {
                    isGoogleAuthEnabled = details.gauth
                    isSmsAuthEnabled = details.mobileSecurity
                    authKey = details.mobileNo
                }
            })
        }

        EventBus.instance.channel(AuthRequestEvent::class.java.name, AuthRequestEvent::class.java)
            .observe(this, Observer { event ->
                if (event.code.trim().isNotEmpty()) {
                    val authType = if (event.authType == "GOOGLE") "GOOGLE" else "SMS"
                    presenter?.submitPasswordChange(
                        email,
                        oldPassword,
                        newPassword, authType, event.code.trim()
                    )
                }
            })
    }

    override fun openLogin() {
        // Passes the current email under "bundle_email".
        ActivityUtils.startIntent(this, Intent(this, LoginActivity::class.java).apply {
            putExtra("bundle_email", email)
        })
    }

    override fun showSuccessToast() {
        showToast(resources.getString(R.string.success))
    }

    override fun broadcastLogout() {
        sendBroadcastAction("bc_user_logout")
    }

    override fun onResume() {
        super.onResume()
        // Passing null re-validates no field and only recomputes whether submit is enabled.
        updateSubmitState(null, false)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible, so this dialog appears on every
        // return, not only on first launch.
        val dialog = BncCommonDialog(
            resources.getString(R.string.important),
            resources.getString(R.string.security_change_info),
            resources.getString(R.string.ok)
        )
        dialog.show(supportFragmentManager, "InfoDialog")
    }

    override fun onRefresh() {
        // A refresh closes the screen instead of reloading it.
        finish()
    }

    override fun onBackPressed() {
        // A visible container means the 2FA form is showing, so back returns to the password form
        // instead of leaving.
        if (fragmentContainer?.visibility == View.VISIBLE)
            showPasswordForm()
        else
            super.onBackPressed()
    }

    private fun showTwoFaForm() {
        // Google wins when both are enabled. If neither is set, the method returns before changing
        // any view.
        val authType = if (isGoogleAuthEnabled) {
            "GOOGLE"
        } else if (isSmsAuthEnabled) {
            "SMS"
        } else {
            ""
        }

        if (authType.isEmpty()) return

        fragmentContainer?.visibility = View.VISIBLE
        toolbarDivider?.visibility = View.INVISIBLE
        setToolbarTitle(resources.getString(R.string._2fa))

        // A new fragment is built on each call, and `replace` swaps out any earlier one in the
        // container.
        twoFAAuthFragment = TwoFAAuthFragment.newInstance(authType, authKey, true)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            .replace(R.id.fragmentContainer, twoFAAuthFragment!!)
            .commit()
    }

    private fun showPasswordForm() {
        if (twoFAAuthFragment != null) {
            // The removal is committed, but the reference is kept and is replaced on the next
            // showTwoFaForm.
            supportFragmentManager.beginTransaction().remove(twoFAAuthFragment!!).commit()
        }
        fragmentContainer?.visibility = View.GONE
        toolbarDivider?.visibility = View.VISIBLE
        setToolbarTitle(resources.getString(R.string.change_password))
    }
}
