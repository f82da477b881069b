/*
 * Stand-in for the log SDK (not served by any registry): a small working replacement that keeps
 * plain-text log files, one a day, in the configured folder, and uploads a day's file by HTTP POST.
 * w = write, f = flush, s = send.
 */
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Before init, w drops every line; after it, w buffers lines of time, type and text and flushes
 * them into one plain-text file per day under logDir once the buffer passes 16 KB or when f is
 * called. The library itself writes through a native layer into encrypted, compressed files. s
 * flushes first, then POSTs that day's file on a new thread, and the callback receives code -1 and
 * a null body if the request fails before a response.
 */
public final class Logan {
    private static LoganConfig config;
    private static boolean debug;
    private static OnLoganProtocolStatus statusListener;
    private static final StringBuilder buffer = new StringBuilder();

    private Logan() {
    }

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
        status("clogan_init", 0);
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        statusListener = listener;
    }

    public static synchronized void w(String log, int type) {
        if (config == null) return;
        buffer.append(System.currentTimeMillis()).append('\t').append(type).append('\t').append(log).append('\n');
        if (buffer.length() > 16 * 1024) f();
    }

    /** Flushes what w() collected into today's file. */
    public static synchronized void f() {
        if (config == null || buffer.length() == 0) return;
        File file = fileOf(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(buffer.toString());
            buffer.setLength(0);
            status("clogan_write", 0);
        } catch (IOException e) {
            status("clogan_write", -1);
        }
    }

    /** Uploads the file of {@code date} (yyyy-MM-dd) to {@code url} on a background thread. */
    public static void s(String url, String date, String appId, String unionId, String deviceId,
                         String buildVersion, String appVersion, SendLogCallback callback) {
        f();
        new Thread(() -> {
            int code = -1;
            byte[] body = null;
            try {
                File file = fileOf(date);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "binary/octet-stream");
                c.setRequestProperty("fileDate", date);
                c.setRequestProperty("appId", appId);
                c.setRequestProperty("unionId", String.valueOf(unionId));
                c.setRequestProperty("deviceId", String.valueOf(deviceId));
                c.setRequestProperty("buildVersion", buildVersion);
                c.setRequestProperty("appVersion", appVersion);
                try (OutputStream out = c.getOutputStream()) {
                    if (file.exists()) out.write(Files.readAllBytes(file.toPath()));
                }
                code = c.getResponseCode();
                try (InputStream in = c.getInputStream()) {
                    body = in.readAllBytes();
                }
            } catch (IOException e) {
                status("clogan_send", -1);
            }
            if (callback != null) callback.onLogUpload(code, body);
        }).start();
    }

    private static File fileOf(String date) {
        return new File(config.logDir, date + ".log");
    }

    private static void status(String cmd, int code) {
        if (statusListener != null) statusListener.loganProtocolStatus(cmd, code);
        if (debug) System.out.println("logan " + cmd + " " + code);
    }
}
