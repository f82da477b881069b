/*
 * Shows the activity log of one device. The device arrives as the UserDevice extra "bundle_data",
 * and its agentType picks the icon beside its name. It then reads the stored email and the device
 * id saved for that email. Next it observes the view model's deviceLogs, replacing the adapter's
 * rows on each emission, and calls loadDeviceLogs with that device id and the selected device's
 * id. The observer uses the adapter and text view that initView creates.
 */
package com.binance.dev.activities.devicedetail

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.storage.getDeviceId
import com.binance.dev.base.storage.email
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.pojo.DeviceLog
import com.binance.dev.pojo.UserDevice
import com.binance.dev.viewmodel.DeviceLogViewModel
import storage.prefs.SharedPreferenceManager

class DeviceDetailActivity : BaseViewModelActivity<DeviceLogViewModel>() {


    /**
     * These view and adapter fields are set in initView and read later by initListeners and the
     * observer.
     */
    private var recyclerView: RecyclerView? = null

    private var adapter: DeviceLogAdapter? = null

    private var deviceTypeView: TextView? = null
    private var logTag = javaClass.simpleName
    private var layoutResId = R.layout.activity_device_detail
    private var toolbarEnabled = true


    override fun getViewModelClass(): Class<DeviceLogViewModel> {
        return DeviceLogViewModel::class.java
    }

    override fun hasToolbar(): Boolean = toolbarEnabled


    override fun getLayoutId(): Int = layoutResId


    override fun getPageName(): String = logTag


    override fun initView(savedInstanceState: Bundle?) {

        setTitle(getString(R.string.device_detail))
        deviceTypeView = findViewById(R.id.tvDevice)
        recyclerView = findViewById(R.id.recyclerView)

        // A vertical LinearLayoutManager lists the log entries top to bottom.
        recyclerView?.let<androidx.recyclerview.widget.RecyclerView, Unit> {

            var layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)

            layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL

            it.setLayoutManager(layoutManager)

        }

        recyclerView?.addItemDecoration(DividerItemDecoration2(ColorDrawable(ContextCompat.getColor(this, com.binance.dev.R.color.grey_800)), resources.getDimensionPixelSize(com.binance.dev.R.dimen.dp_1), resources.getDimensionPixelOffset( com.binance.dev.R.dimen.dp_15)))
        adapter = com.binance.dev.activities.devicedetail.DeviceLogAdapter()
        recyclerView?.setAdapter(adapter)
    }


    override fun initListeners(savedInstanceState: Bundle?) {


        // If the extra is missing, nothing in this block runs, so there is no icon, no name, no
        // observer and no load.
        intent?.getParcelableExtra<UserDevice>("bundle_data")?.let {
                    // "android" and "ios" both get the phone icon and "pc" gets the computer icon.
                    // Any other value falls to the explorer icon.
                    when (it.agentType) {
                        "android","ios" -> deviceTypeView?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@DeviceDetailActivity, R.drawable.account_devicemanagement_phone),null,null,null)
                        "pc" -> deviceTypeView?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@DeviceDetailActivity, R.drawable.account_devicemanagement_computer ),null,null,null)
                        else -> deviceTypeView?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@DeviceDetailActivity,R.drawable.account_devicemanagement_explorer),null,null,null)
                    }

                    var email = SharedPreferenceManager.getInstance().email

                    // The device id is looked up by the stored email, so it belongs to the account
                    // saved on this device.
                    var deviceId = SharedPreferenceManager.getInstance().getDeviceId(email)

                    deviceTypeView?.text = it.deviceName

                    viewModel.run {


                        // The observer is bound to this activity's lifecycle. Each emission clears
                        // the list and adds the new one, so receiving 3 logs and then 5 leaves 5
                        // rows, not 8.
                        deviceLogs.observe(this@DeviceDetailActivity, object : androidx.lifecycle.Observer<List<DeviceLog>> {


                            override fun onChanged(list: List<DeviceLog>?) {


                                var deviceLogAdapter = adapter
                                if (deviceLogAdapter != null) {
                                    deviceLogAdapter
                                            .items.clear()
                                    deviceLogAdapter
                                            .items.addAll(list as Collection<DeviceLog>)
                                    deviceLogAdapter.notifyDataSetChanged()
                                }


                            }

                        })


                        // Passes the local device id and the selected device's id; the results
                        // come back through deviceLogs, which is observed above.
                        loadDeviceLogs(deviceId, it.id)

                    }

                }


    }


}
