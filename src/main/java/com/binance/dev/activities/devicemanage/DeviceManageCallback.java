/*
 * Callback for deleting a device with an action string, and for refreshing.
 */
package com.binance.dev.activities.devicemanage;

import com.binance.dev.pojo.UserDevice;

public interface DeviceManageCallback {
    void deleteDevice(String action, UserDevice device);

    void onRefresh();
}
