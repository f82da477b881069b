/*
 * Third step: the user retypes the secret received from the backup screen, and Next opens
 * TutorialActivity with that secret only when the entry matches. secretKey is read from the
 * "bundle_data" extra in initListeners, and enteredKey is refreshed on each focus change of the
 * input. Next is enabled only when the entry is exactly keyLength characters. The widget's
 * validator then compares it with secretKey, ignoring case.
 */
package com.binance.dev.activities.twofa.gauth.key

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.binance.dev.R
import com.binance.dev.activities.twofa.gauth.GoogleAuthReceiverActivity
import com.binance.dev.activities.twofa.gauth.tutorial.TutorialActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.edittext.EditTextUtils
import com.components.basic.edittext.USWidgetEditText

/**
 * Step 3
 * Restore key by entering manually
 *
 */
class EnterKeyActivity : GoogleAuthReceiverActivity() {

    override fun getPageName(): String = javaClass.simpleName
    override fun getLayoutId(): Int = R.layout.activity_enter_key
    override fun hasToolbar(): Boolean = true

    private var secretKey = ""
    private var enteredKey = ""

    /**
     * The required entry length: a 15-character entry leaves Next disabled even if those
     * characters match.
     */
    private val keyLength = 16

    override fun initView(savedInstanceState: Bundle?) {
        this.setTitle(this.resources.getString(R.string.backup_key))

        // Button
        val btnNext = findViewById<View>(R.id.btnNext)
        // Key text input
        val usEdit = findViewById<USWidgetEditText>(R.id.edtEnterKey)
        usEdit.setListener {
            onErrorMessage { resources.getString(R.string.fa_key_do_not_match) }
            // Compares against the last captured entry, so a lowercase and an uppercase copy of
            // the key both pass.
            onValidate { enteredKey.equals(secretKey, ignoreCase = true) }
        }
        addFocusChangeListener(usEdit.editText!!) {
            usEdit.onFocusChanged(it)
            // Keep the entered key
            enteredKey = usEdit.getTextContent()

            // Set button state
            btnNext.isEnabled = enteredKey.length == keyLength
        }

        btnNext.setOnClickListener {
            if (usEdit.validate()) {
                val intent = Intent(
                    this,
                    TutorialActivity::class.java
                ).putExtra("bundle_data", secretKey)
                ActivityUtils.startIntent(this, intent)
            }
        }
        // enteredKey starts empty here, so Next begins disabled.
        btnNext.isEnabled = enteredKey.length == keyLength
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)
        if (intent != null) {
            // A missing extra leaves the key empty, and no 16-character entry can match an empty
            // key.
            secretKey = intent.getStringExtra("bundle_data") ?: ""
        }
    }
}
