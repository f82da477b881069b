/*
 * Contract for the alert screen, so a presenter can show one alert, a list of alerts, or symbol
 * names.
 */
package com.binance.market.alert;

import com.binance.dev.base.baseext.BaseView;
import com.binance.market.repository.pojo.Alert;

import java.util.List;

/**
 * Alert view contract.
 */
public interface AlertView extends BaseView {

    void showAlert(Alert alert);

    void showAlerts(List<Alert> alerts);

    void showAlertSymbols(boolean isSwitch, List<String> list);

}
