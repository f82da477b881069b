/*
 * Single callback that receives a message string to display.
 */
package com.binance.ocbs.view;

public interface MessageView {
    void showMessage(String message);
}
