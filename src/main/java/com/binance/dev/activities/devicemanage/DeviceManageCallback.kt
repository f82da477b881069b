/*
 * Presenter contract the activity calls to refresh the device list or delete one device.
 */
package com.binance.dev.activities.devicemanage

import com.binance.dev.pojo.UserDevice

/**
 * DeviceManagement
 *
 */

interface DeviceManageCallback {
    fun deleteDevice(deviceId: String, device: UserDevice)
    fun onRefresh()
}
