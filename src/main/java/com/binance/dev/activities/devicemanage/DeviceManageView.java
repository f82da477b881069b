/*
 * View contract for listing devices, removing one from the display and confirming a deletion.
 */
package com.binance.dev.activities.devicemanage;

import com.binance.dev.base.baseext.BaseView;
import com.binance.dev.pojo.UserDevice;

import java.util.List;

public interface DeviceManageView extends BaseView {
    void showDevices(List<UserDevice> devices);
    void removeDevice(UserDevice device);
    void showDeleteSuccess();
}
