/*
 * Stand-in for the captcha SDK's listener (com.geetest.sdk, not served by any registry): the callbacks
 * GT3GeetestUtils makes during a verification.
 */
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The user pressed the verification button: the app now fetches a challenge (api1). */
    public abstract void onButtonClick();

    public void onClosed(int num) {}

    public void onDialogReady(String duration) {}

    /** The solved challenge as JSON: geetest_challenge, geetest_validate, geetest_seccode. */
    public void onDialogResult(String result) {}

    public void onStatistics(String result) {}

    public void onReceiveCaptchaCode(int code) {}

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);
}
