/*
 * Plain record of one HTTP call's timing, sizes and status, filled by OkHttpEventListener and
 * printed by toString.
 */
package com.binance.heimerdinger.network;

public class NetworkData {
    public long startTime;//调用开始时间
    public String url;//url
    public String pageName;//触发请求的界面
    public long requestSize;//请求大小，byte
    public long responseSize;//响应大小，byte
    public int code;//自定义错误码，不要和status弄混
    public int status; //http code
    public long costTime;//总耗时，耗时低于0时表示null
    /**
     * Phases that start at -1 keep that value when their end callback never runs.
     */
    public long dnsTime = -1;//dns解析耗时，耗时低于0时表示null
    public long connectTime = -1;//socket连接耗时，耗时低于0时表示null
    public long tlsTime = -1;//https握手耗时，耗时低于0时表示null
    /**
     * Unlike the -1 fields it starts at 0, and toString prints it whether or not it was measured.
     */
    public long requestHeadersTime;//http请求头输出耗时，耗时低于0时表示null
    public long requestBodyTime = -1;//http请求body输出耗时，耗时低于0时表示null
    public long responseHeadersTime;//http响应头接收耗时，耗时低于0时表示null
    public long responseBodyTime = -1;//http响应body接收耗时，耗时低于0时表示null

    //以下字段可做备用，分析时这些字段可能没有
    public String protocol;//协议类型
    public String connectIp;//连接的ip
    public String traceId;//请求的traceId

    /**
     * Builds a one-line summary headed OkHttpData and leaves out null strings. dnsTime,
     * connectTime, tlsTime, requestBodyTime and responseBodyTime appear only when greater than 0,
     * so both -1 and a 0 ms phase are omitted.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OkHttpData").append(": {");
        builder.append("startTime=").append(startTime);
        if (url != null) {
            builder.append(", url=").append(url);
        }
        if (pageName != null) {
            builder.append(", pageName=").append(pageName);
        }
        // code and status are always printed, as 0 until set.
        builder.append(", code=").append(code);
        builder.append(", status=").append(status);
        builder.append(", requestSize=").append(requestSize);
        builder.append(", responseSize=").append(responseSize);
        builder.append(", costTime=").append(costTime);
        if (dnsTime > 0) {
            builder.append(", dnsTime=").append(dnsTime);
        }
        if (connectTime > 0) {
            builder.append(", connectTime=").append(connectTime);
        }
        if (tlsTime > 0) {
            builder.append(", tlsTime=").append(tlsTime);
        }
        builder.append(", requestHeadersTime=").append(requestHeadersTime);
        if (requestBodyTime > 0) {
            builder.append(", requestBodyTime=").append(requestBodyTime);
        }
        builder.append(", responseHeadersTime=").append(responseHeadersTime);
        if (responseBodyTime > 0) {
            builder.append(", responseBodyTime=").append(responseBodyTime);
        }
        if (protocol != null) {
            builder.append(", protocol=").append(protocol);
        }
        if (connectIp != null) {
            builder.append(", connectIp=").append(connectIp);
        }
        if (traceId != null) {
            // traceId is printed under the key x-trace-id.
            builder.append(", x-trace-id=").append(traceId);
        }
        builder.append("}");
        return builder.toString();
    }
}
