/*
 * Stand-in for the captcha SDK's configuration (com.geetest.sdk, not served by any registry): the settings
 * the app passes and the challenge (api1 JSON) it fetched from its own backend.
 */
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    int pattern;
    boolean canceledOnTouchOutside = true;
    String lang = "en";
    int timeout;
    int webviewTimeout;
    GT3Listener listener;
    JSONObject api1Json;

    public void setPattern(int pattern) { this.pattern = pattern; }

    public void setCanceledOnTouchOutside(boolean canceled) { this.canceledOnTouchOutside = canceled; }

    public void setLang(String lang) { this.lang = lang; }

    public void setTimeout(int timeout) { this.timeout = timeout; }

    public void setWebviewTimeout(int timeout) { this.webviewTimeout = timeout; }

    public void setListener(GT3Listener listener) { this.listener = listener; }

    /** The challenge {success, challenge, gt}; null clears it. */
    public void setApi1Json(JSONObject api1Json) { this.api1Json = api1Json; }

    public GT3Listener getListener() { return listener; }

    public JSONObject getApi1Json() { return api1Json; }
}
