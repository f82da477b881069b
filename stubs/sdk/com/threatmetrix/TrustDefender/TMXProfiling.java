/*
 * Stand-in for the device-profiling SDK (com.threatmetrix.TrustDefender, not served by any registry).
 * profile() runs on a background thread: it gathers device attributes (build, OS, locale, time zone,
 * screen, Android id, app package and install time) and keeps their SHA-256 as the profile of the session
 * under the configured org id, then calls the notifier. The profiling server cannot be reached from here,
 * so the profile stays on the device (getProfile).
 */
package com.threatmetrix.TrustDefender;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class TMXProfiling {
    private static final TMXProfiling instance = new TMXProfiling();
    private static final Pattern SESSION = Pattern.compile("[A-Za-z0-9_-]{1,128}");
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "TMXProfiling"));
    private final Map<String, String> profiles = new ConcurrentHashMap<>();
    private volatile TMXConfig config;

    public static TMXProfiling getInstance() {
        return instance;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    public TMXProfilingHandle profile(String sessionId, TMXEndNotifier notifier) {
        TMXProfilingHandle handle = new TMXProfilingHandle(sessionId);
        TMXConfig cfg = config;
        executor.execute(() -> {
            TMXStatusCode status;
            if (cfg == null || cfg.context == null || isEmpty(cfg.orgId) || isEmpty(cfg.fpServer)) {
                status = TMXStatusCode.TMX_NotYet;
            } else if (sessionId == null || !SESSION.matcher(sessionId).matches()) {
                status = TMXStatusCode.TMX_Invalid_Session;
            } else {
                try {
                    String profile = fingerprint(cfg);
                    status = handle.cancelled ? TMXStatusCode.TMX_Interrupted : TMXStatusCode.TMX_OK;
                    if (status == TMXStatusCode.TMX_OK) profiles.put(cfg.orgId + "/" + sessionId, profile);
                } catch (RuntimeException e) {
                    android.util.Log.w("TMXProfiling", "profiling failed", e);
                    status = TMXStatusCode.TMX_Internal_Error;
                }
            }
            notifier.complete(new TMXProfilingHandle.Result(status));
        });
        return handle;
    }

    /** The profile kept for a session of the configured org, or null. */
    public String getProfile(String sessionId) {
        TMXConfig cfg = config;
        return cfg == null ? null : profiles.get(cfg.orgId + "/" + sessionId);
    }

    private static String fingerprint(TMXConfig cfg) {
        Context context = cfg.context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Map<String, String> attrs = new TreeMap<>();
        attrs.put("brand", Build.BRAND);
        attrs.put("model", Build.MODEL);
        attrs.put("manufacturer", Build.MANUFACTURER);
        attrs.put("device", Build.DEVICE);
        attrs.put("os", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT);
        attrs.put("locale", Locale.getDefault().toString());
        attrs.put("timezone", TimeZone.getDefault().getID());
        attrs.put("screen", dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
        attrs.put("android_id", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        attrs.put("package", context.getPackageName());
        try {
            attrs.put("installed", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime));
        } catch (Exception ignored) {
            attrs.put("installed", "");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(attrs.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
