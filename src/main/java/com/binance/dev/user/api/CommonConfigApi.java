package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.base.common.BootConfig;

import io.reactivex.q;

public interface CommonConfigApi {

  /**
   * Returns the whole boot configuration in one response.
   */
  q<ApiResponse<BootConfig>> getCommonConfig();
}
