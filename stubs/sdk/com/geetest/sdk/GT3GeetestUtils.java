/*
 * Stand-in for the captcha SDK's entry point (com.geetest.sdk, not served by any registry). There is no
 * captcha service to show, so the user's part is taken as done: startCustomFlow() acts as the press on
 * the verification button (listener.onButtonClick, upon which the app fetches a challenge and sets it
 * as api1 JSON), and getGeetest() "solves" that challenge: geetest_validate is the SHA-256 hex of the
 * challenge and gt, geetest_seccode is validate + "|" + gt, reported through listener.onDialogResult.
 * Without a usable challenge getGeetest() reports onFailed.
 */
package com.geetest.sdk;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private final Context context;
    private GT3ConfigBean config;
    private boolean dialogShown;
    private String lastResult;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        GT3Listener listener = listener();
        if (listener != null) listener.onButtonClick();
    }

    public void getGeetest() {
        GT3Listener listener = listener();
        if (listener == null) return;
        JSONObject api1 = config.api1Json;
        String challenge = api1 == null ? "" : api1.optString("challenge");
        String gt = api1 == null ? "" : api1.optString("gt");
        if (!"1".equals(api1 == null ? null : api1.optString("success")) || challenge.isEmpty() || gt.isEmpty()) {
            listener.onFailed(new GT3ErrorBean("-1", "No challenge to verify"));
            return;
        }
        try {
            String validate = sha256(challenge + gt);
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|" + gt);
            dialogShown = true;
            lastResult = result.toString();
            listener.onDialogResult(lastResult);
        } catch (Exception e) {
            listener.onFailed(new GT3ErrorBean("-2", String.valueOf(e.getMessage())));
        }
    }

    public void showSuccessDialog() {
        GT3Listener listener = listener();
        if (listener != null && lastResult != null) listener.onSuccess(lastResult);
        dismissGeetestDialog();
    }

    public void showFailedDialog() {
        dismissGeetestDialog();
    }

    public void dismissGeetestDialog() {
        if (dialogShown) {
            dialogShown = false;
            GT3Listener listener = listener();
            if (listener != null) listener.onClosed(1);
        }
    }

    public void changeDialogLayout() {}

    public void destory() {
        dismissGeetestDialog();
        config = null;
    }

    private GT3Listener listener() {
        return config == null ? null : config.listener;
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
