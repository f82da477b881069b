package com.binance.base.net;

/**
 * Base of every failure the http client reports: carries the server's error code, the text to show
 * the user (tip), an optional title and the response data that came with the failure.
 */
public class BncNetworkException extends Exception {

    private String errorCode = "";
    private String tip = "";
    private String title = "";
    private Object data;

    public BncNetworkException(String message) {
        super(message);
    }

    public BncNetworkException(Throwable cause) {
        super(cause);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
