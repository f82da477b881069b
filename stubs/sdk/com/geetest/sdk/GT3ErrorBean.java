/*
 * Stand-in for the captcha SDK's error record (com.geetest.sdk, not served by any registry).
 */
package com.geetest.sdk;

public class GT3ErrorBean {
    public final String errorCode;
    public final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{" + errorCode + ": " + errorDesc + "}";
    }
}
