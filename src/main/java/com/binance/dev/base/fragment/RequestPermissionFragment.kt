/*
 * Asks for a set of runtime permissions and reports the outcome with the request code through
 * onGranted or onDenied. newInstance stores the code and the permissions in arguments.
 * onActivityCreated reads them and either requests the permissions or reports success at once, and
 * onRequestPermissionsResult reports the system's answer. The callbacks must be set before
 * onActivityCreated runs, or the outcome goes nowhere.
 */
package com.binance.dev.base.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat

class RequestPermissionFragment : BaseAppFragment() {
    private var requestCode: Int = 0
    private var layoutId: Int = 0
    private var permissions: Array<String>? = null
    private var onGranted: ((Int) -> Unit)? = null

    fun setOnDenied(onDenied: ((Int) -> Unit)?) {
        this.onDenied = onDenied
    }

    private var onDenied: ((Int) -> Unit)? = null
    override fun initViews(rootView: View, argument: Bundle?) {}
    override fun initData(settings: Bundle?) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result array, as when the request is interrupted, counts as denied. One denied
        // permission out of several also counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted?.invoke(requestCode)
        } else {
            onDenied?.invoke(requestCode)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            this@RequestPermissionFragment.requestCode = getInt("request_code", 0)
            permissions = getStringArray("permission_array")
        }
        // The whole array is requested if any entry is missing. A null array makes this check
        // false, so it is reported as granted.
        if (permissions?.any { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_DENIED } == true) {
            permissions?.let { requestPermissions(it, requestCode) }
        } else {
            onGranted?.invoke(requestCode)
        }
    }

    fun setOnGranted(onGranted: ((Int) -> Unit)?) {
        this.onGranted = onGranted
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    companion object FACTORY {
        fun newInstance(
                requestCode: Int,
                permissionArray: Array<String>
        ): RequestPermissionFragment {
            val bundle = Bundle()
            bundle.putInt("request_code", requestCode)
            bundle.putStringArray("permission_array", permissionArray)
            val fragment = RequestPermissionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
