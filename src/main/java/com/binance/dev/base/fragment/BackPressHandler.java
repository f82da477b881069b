/*
 * Single-method contract for handling a back-key press, returning a boolean.
 */
package com.binance.dev.base.fragment;

public interface BackPressHandler {
    /**
     * 处理返回键事件
     */
    boolean onBackPressed();
}
