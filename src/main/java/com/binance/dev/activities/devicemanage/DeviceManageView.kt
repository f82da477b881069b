/*
 * Screen contract the presenter drives to show fetched devices, drop a deleted one and confirm a
 * successful delete.
 */
package com.binance.dev.activities.devicemanage

import com.binance.dev.base.baseext.BaseView
import com.binance.dev.pojo.UserDevice

/**
 * DeviceManagement
 *
 */

interface DeviceManageView : BaseView {

    fun showDevices(userDevices: List<UserDevice>)
    fun removeDevice(device: UserDevice)
    fun showDeleteSuccess()
}
