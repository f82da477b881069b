package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.pojo.CheckServerUpgradeBean;
import com.binance.launcher.sdk.pojo.CountryCode;

import io.reactivex.Observable;

import java.util.List;

public interface CountryApi {
  Observable<ApiResponse<List<CountryCode>>> getCountryCodes();

  /**
   * Returns a single String for the given config code, not a list.
   */
  Observable<ApiResponse<String>> getQrScanTip(
          String configCode);

  Observable<ApiResponse<CheckServerUpgradeBean>> checkServerUpgrade();
}
