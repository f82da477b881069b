/*
 * Fetches the authenticator secret from the security repository, displays it, and lets the user
 * copy it or carry it to the next step. loadSecretKey runs from initListeners, and runs again from
 * Next while no key is held. isLoading blocks overlapping requests, and the progress dialog
 * follows the same state. A successful response fills cachedKey, which Next passes to
 * EnterKeyActivity under "bundle_data".
 */
package com.binance.dev.activities.twofa.gauth.key

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.activities.twofa.gauth.GoogleAuthReceiverActivity
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.GAuthSecretKey
import com.binance.us.hydrogen.utils.ActivityUtils

/**
 * Step 2
 * Back up the secret key
 *
 */
class BackUpKeyActivity : GoogleAuthReceiverActivity() {

    override fun getPageName(): String = javaClass.simpleName
    override fun getLayoutId(): Int = R.layout.activity_back_up_key
    override fun hasToolbar(): Boolean = true

    /**
     * True from subscription until either callback runs, and set only when subscribeWith returns a
     * disposable.
     */
    private var isLoading = false
    private var keyView: TextView? = null

    /**
     * Empty means no key has been received yet, and Next uses this to choose between fetching
     * again and moving on.
     */
    private var cachedKey = ""

    override fun initView(savedInstanceState: Bundle?) {
        this.setTitle(this.resources.getString(R.string.backup_key))
        keyView = findViewById(R.id.tvKey)

        keyView?.setOnLongClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the view shows, which is the cached key once it has loaded.
            val clip = ClipData.newPlainText(null, keyView?.text)
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
            // Returning true consumes the long press, so no further long-click handling runs.
            true
        }

        findViewById<View?>(R.id.btnNext)?.setOnClickListener {
            if (cachedKey.isNotEmpty()) {
                val intent =
                    Intent(this, EnterKeyActivity::class.java).putExtra("bundle_data", cachedKey)
                ActivityUtils.startIntent(this, intent)
            } else {
                loadSecretKey()
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)
        loadSecretKey()
    }

    /**
     * Load secret key from server and display on the UI
     */
    private fun loadSecretKey() {
        // Stops a second request from starting while one is still outstanding.
        if (isLoading) return

        RepositoryCentral.securityRepo.getGAuthSecret().applySchedulers()?.subscribeWith(object :
            BaseObserver<GAuthSecretKey>() {
            override fun onFailure(exception: Throwable) {
                isLoading = false
                this@BackUpKeyActivity.hideProgressDialog()
                showErrorDialog(exception)
            }

            override fun onSuccess(response: GAuthSecretKey?) {
                isLoading = false
                this@BackUpKeyActivity.hideProgressDialog()
                // A null response clears the loading state but leaves cachedKey empty, so the next
                // tap on Next fetches again.
                response?.let {
                    cachedKey = it.secretKey
                    keyView?.text = cachedKey
                }
            }
        })?.also {
            // Registering the disposable ties the request to the screen's disposables, and the
            // loading flag and dialog are set only when a subscription actually exists.
            disposables?.add(it)
            isLoading = true
            this@BackUpKeyActivity.showProgressDialog()
        }
    }
}
