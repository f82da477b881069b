/*
 * Times each phase of one OkHttp call into a NetworkData and reports it when the call ends or
 * fails. FACTORY creates a new listener for each call with an increasing id starting at 1. Start
 * callbacks stamp wall-clock millis into fields, and the matching end callback stores end minus
 * start in the record. reportCall then sets the total time and a code, and hands the record to the
 * processor returned for 11. Debug logging and that processor are read once, at construction.
 */
package com.binance.heimerdinger.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.binance.heimerdinger.BaseListLoader;
import com.binance.heimerdinger.MonitorManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于OkHttp的网络统计实现
 */
public class OkHttpEventListener extends EventListener {

    private static final String TAG = "b";
    private final boolean debugLog;
    private final long callId;
    private long dnsStart;
    private long connectStart;
    private long secureConnectStart;
    private long requestHeadersStart;
    private long requestBodyStart;
    private long responseHeadersStart;
    private long responseBodyStart;
    private NetworkData data;
    private BaseListLoader dataSink;

    /**
     * Private so instances come only from FACTORY.
     */
    private OkHttpEventListener(long callId) {
        debugLog = MonitorManager.getInstance().getConfig().isDebug();
        dataSink = MonitorManager.getInstance().getProcessor(11);
        this.callId = callId;
        data = new NetworkData();
    }

    private void recordConnectTime() {
        // connectTime spans from the first connectStart to the latest connect end or failure.
        data.connectTime = System.currentTimeMillis() - connectStart;
    }

    private void log(String msg) {
        if (debugLog) {
            Log.d(TAG, callId + "   " + msg);
        }
    }

    /**
     * 汇报采集到的数据
     */
    private void reportCall() {
        // costTime runs from callStart's stamp. With an e2e timeout of 5000, 6200 ms sets code
        // -10000 and exactly 5000 sets 200, as the check is strict.
        data.costTime = System.currentTimeMillis() - data.startTime;
        if (data.costTime > MonitorManager.getInstance().getConfig().getE2eTimeout()) {
            data.code = -10000;
        } else {
            data.code = 200;
        }
        // With a null sink the record is computed but not delivered.
        if (dataSink != null) {
            dataSink.onSuccess(data);
        }
    }

    @Override
    public void callEnd(Call call) {
        reportCall();
        log("callEnd: cost time " + data.costTime + " ms");

    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        reportCall();
        log("callFailed: " + ioe.getMessage() + " cost time " + data.costTime + " ms");
    }

    @Override
    public void callStart(Call call) {
        data.startTime = System.currentTimeMillis();
        data.url = call.request().url().toString();
        log("callStart: " + call.request().url());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        recordConnectTime();
        if (protocol != null) {
            data.protocol = protocol.toString();
        }
        log("connectEnd: " + protocol + " cost time " + data.connectTime + " ms");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        // A failed attempt still records time since the first connectStart.
        recordConnectTime();
        if (protocol != null) {
            data.protocol = protocol.toString();
        }
        log("connectFailed: " + protocol + " " + ioe.getMessage() + " cost time " + data.connectTime + " ms");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Only the first start is kept, so with several attempts the time runs from the first one:
        // starts at 100 and 250 and an end at 300 give 200 ms.
        if (connectStart == 0) {
            connectStart = System.currentTimeMillis();
        }
        InetAddress connectAddress = inetSocketAddress.getAddress();
        // getAddress is null for an unresolved address, so the host string is used instead.
        data.connectIp = connectAddress != null ? connectAddress.getHostAddress() : inetSocketAddress.getHostString();
        log("connectStart: " + data.connectIp);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // Each dnsEnd overwrites dnsTime, always measured from the first dnsStart.
        data.dnsTime = System.currentTimeMillis() - dnsStart;
        log("dnsEnd: " + inetAddressList.get(0).getHostAddress() + " cost time " + data.dnsTime + " ms");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        //开始的回调可能被调用多次，只取第一次
        if (dnsStart == 0) {
            dnsStart = System.currentTimeMillis();
        }
        log("dnsStart: " + domainName);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        data.requestBodyTime = System.currentTimeMillis() - requestBodyStart;
        // Replaces the URL-based size set in requestHeadersEnd when a body is written.
        data.requestSize = byteCount;
        log("requestBodyEnd: " + byteCount + " byte cost time " + data.requestBodyTime + " ms");
    }

    @Override
    public void requestBodyStart(Call call) {
        if (requestBodyStart == 0) {
            requestBodyStart = System.currentTimeMillis();
        }
        log("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        data.requestHeadersTime = System.currentTimeMillis() - requestHeadersStart;
        data.requestSize = request.url().toString().getBytes().length;
        // The page name comes from a String tag attached to the request; a missing or empty tag
        // leaves pageName unchanged.
        String pageName = request.tag(String.class);
        if (!TextUtils.isEmpty(pageName)) {
            data.pageName = pageName;
            log("get page name: " + data.pageName);
        }
        log("requestHeadersEnd: cost time " + data.requestHeadersTime + " ms");
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (requestHeadersStart == 0) {
            requestHeadersStart = System.currentTimeMillis();
        }
        log("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        data.responseBodyTime = System.currentTimeMillis() - responseBodyStart;
        data.responseSize = byteCount;
        log("responseBodyEnd: " + byteCount + " byte cost time " + data.responseBodyTime + " ms");
    }

    @Override
    public void responseBodyStart(Call call) {
        // Unlike the other starts, this is overwritten on every call, so responseBodyTime measures
        // from the latest body start.
        responseBodyStart = System.currentTimeMillis();
        log("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        data.responseHeadersTime = System.currentTimeMillis() - responseHeadersStart;
        data.status = response.code();
        log("responseHeadersEnd: http status " + response.code() + " cost time " + data.responseHeadersTime + " ms");
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (responseHeadersStart == 0) {
            responseHeadersStart = System.currentTimeMillis();
        }
        log("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        data.tlsTime = System.currentTimeMillis() - secureConnectStart;
        log("secureConnectEnd: cost time " + data.tlsTime + " ms");
    }

    @Override
    public void secureConnectStart(Call call) {
        if (secureConnectStart == 0) {
            secureConnectStart = System.currentTimeMillis();
        }
        log("secureConnectStart");
    }

    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        // AtomicLong keeps ids unique when several threads create calls at once.
        final AtomicLong nextId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            return new OkHttpEventListener(nextId.getAndIncrement());
        }
    };
}
