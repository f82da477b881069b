/*
 * Shows the user's devices and lets them open or remove one. initView builds the list and wires
 * the adapter's taps. initListeners then creates the presenter and starts the first fetch, and the
 * presenter calls back through the DeviceManageView methods to fill or trim the list. A delete
 * goes from the tap to a confirmation dialog, then DeviceDeleteListener, then the presenter, and
 * finally removeDevice. Removing the entry whose name matches this phone's model logs the user out
 * instead of editing the list.
 */
package com.binance.dev.activities.devicemanage

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.devicedetail.DeviceDetailActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.storage.getDeviceId
import com.binance.dev.base.storage.email
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.util.ExceptionReporter
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.dialogs.EnsureDeleteDeviceDialog
import com.binance.dev.pojo.UserDevice
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager

/**
 * DeviceManagement 核心页面
 *
 */
class DeviceManagementActivity : BaseAppActivity(), DeviceManageView {
    override fun getPageName(): String = DeviceManagementActivity::class.java.simpleName
    override fun getLayoutId(): Int = R.layout.activity_device_management
    override fun hasToolbar(): Boolean = true

    /**
     * Created in initListeners and left public so DeviceDeleteListener can reach it. Calls made
     * while it is null do nothing.
     */
    var presenter: DeviceManageCallback? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: DeviceListAdapter? = null

    override fun shouldFinishOnLogout(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(resources.getString(R.string.device_management))

        recyclerView = findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = RecyclerView.VERTICAL
        recyclerView?.let { it.layoutManager = layoutManager }
        recyclerView?.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(ContextCompat.getColor(this, R.color.grey_800)),
                resources.getDimensionPixelSize(R.dimen.dp_1),
                resources.getDimensionPixelOffset(R.dimen.dp_15)
            )
        )

        adapter = DeviceListAdapter()
        // A detail tap opens DeviceDetailActivity with the tapped device under the "bundle_data"
        // extra, so UserDevice must be storable in an Intent. A delete tap opens the confirmation
        // dialog first.
        adapter?.listener = object : DeviceListAdapter.OnDeviceActionListener {
            override fun onDeviceDetail(device: UserDevice) {
                val detailPageIntent = Intent(
                    this@DeviceManagementActivity,
                    DeviceDetailActivity::class.java
                )
                detailPageIntent.putExtra("bundle_data", device)
                ActivityUtils.startIntent(this@DeviceManagementActivity, detailPageIntent)
            }

            override fun onDeleteRequested(device: UserDevice) {
                onDeviceClicked(device)
            }
        }

        recyclerView?.adapter = adapter
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // The presenter keeps this activity as its view, and onRefresh issues the first device
        // request right away.
        presenter = DeviceManagementPresenterImpl(this)
        presenter?.onRefresh()
    }

    override fun showDevices(userDevices: List<UserDevice>) {
        // An empty list leaves the current rows in place. A non-empty one replaces the adapter's
        // list with a fresh mutable copy, so later removals do not touch the caller's list.
        if (userDevices.isNotEmpty()) {
            adapter?.devices = userDevices.toMutableList()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun removeDevice(device: UserDevice) {
        // A case-insensitive match between the deleted device's name and this phone's model counts
        // as removing the current device: stored login data is cleared and a logout broadcast is
        // sent instead of editing the list. Otherwise the first entry equal to device is dropped
        // and the whole list is redrawn.
        if (device.deviceName.equals(DeviceInfoUtil.getModel(), true)) {
            val shareStorage = SharedPreferenceManager.getInstance()
            clearLoginInfo(shareStorage)
            sendBroadcastAction("bc_user_logout")
        } else {
            adapter?.devices?.remove(device)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showDeleteSuccess() {
        try {
            // A missing string resource is reported instead of crashing the screen.
            showToast(resources.getString(R.string.success))
        } catch (e: Resources.NotFoundException) {
            ExceptionReporter.instance.reportThrowable(e)
        }
    }

    /**
     * Only opens the confirmation dialog; nothing is deleted until the listener's delete runs.
     */
    private fun onDeviceClicked(device: UserDevice) {
        val ensureDeleteDeviceDialog =
            EnsureDeleteDeviceDialog(this)
        ensureDeleteDeviceDialog.listener = (
            DeviceDeleteListener(
                ensureDeleteDeviceDialog,
                this,
                device
            )
        )
        ensureDeleteDeviceDialog.show()
    }

    /**
     * A nested class, not an inner one, so the activity is passed in and the presenter is reached
     * through it. Each instance is tied to one dialog and to the one device chosen when that
     * dialog opened.
     */
    class DeviceDeleteListener(
        private val dialog: EnsureDeleteDeviceDialog,
        private val context: DeviceManagementActivity,
        private val device: UserDevice
    ) : EnsureDeleteDeviceDialog.DeleteDeviceListener {
        override fun delete() {
            // The dialog closes before the request starts. deviceId is this install's id, stored
            // under the signed-in email at login, while device is the row being deleted.
            dialog.dismiss()
            val shareStorage = SharedPreferenceManager.getInstance()
            val deviceId = shareStorage.getDeviceId(shareStorage.email)
            context.presenter?.deleteDevice(deviceId, device)
        }

        /**
         * Cancelling only closes the dialog; no request is made and the list stays unchanged.
         */
        override fun cancel() {
            dialog.dismiss()
        }
    }
}
