/*
 * Receives batches of network request records from the monitor and uploads them, together with the
 * carrier and connection type, SDK level and brand. Each record is copied into an
 * OkHttpDataExpose. The reporter counts consecutive failed uploads in retryTimes. On the third
 * failure in a row, it registers a FibonacciDelay reporter for id 11. The first success after any
 * failure registers the fixed sender again and resets the count.
 */
package com.binance.dev.metrics

import android.annotation.SuppressLint
import android.os.Build
import com.binance.dev.App
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.heimerdinger.MonitorManager
import com.binance.heimerdinger.delay.FibonacciDelay
import com.binance.heimerdinger.delay.FixedDelay
import com.binance.heimerdinger.network.NetworkData
import com.binance.heimerdinger.scheduler.ListCallback
import com.binance.us.hydrogen.utils.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class FrameDataReporter : ListCallback<NetworkData> {

    /**
     * This instance is only registered again for id 11 after a success that follows failures.
     */
    private val sender: FixedDelay = FixedDelay()
    /**
     * This count persists across batches and is changed only in callbacks delivered on the main
     * thread.
     */
    private var retryTimes = 0

    /**
     * 将 [NetworkData] 转换成 [OkHttpDataExpose]
     */
    private fun toRequestData(data: NetworkData): OkHttpDataExpose {
        return OkHttpDataExpose(
            startTime = data.startTime, pageName = data.pageName, url = data.url, code = data.code,
            status = data.status, requestSize = data.requestSize, responseSize = data.responseSize,
            costTime = data.costTime, dnsTime = data.dnsTime, connectTime = data.connectTime,
            tlsTime = data.tlsTime, requestHeadersTime = data.requestHeadersTime,
            requestBodyTime = data.requestBodyTime, responseHeadersTime = data.responseHeadersTime,
            responseBodyTime = data.responseBodyTime, protocol = data.protocol, connectIp = data.connectIp
        )
    }

    /**
     * 上报网络请求数据
     */
    @SuppressLint("CheckResult")
    override fun onResult(dataList: List<NetworkData>) {
        // With no records, monitoring of id 11 resumes and no request is made.
        if (dataList.size == 0) {
            MonitorManager.getInstance().enable(11)
            return
        }
        val dataExposeList = ArrayList<OkHttpDataExpose>()
        dataList.forEach {
            dataExposeList.add(toRequestData(it))
        }
        // Any failure while reading the network type counts as 0, which maps to "Unknown".
        val networkType = try {
            NetworkUtils.getNetworkType(App.instance.applicationContext)
        } catch (ex: Throwable) {
            0
        }

        // For example, 3 gives "4G" and 2 gives "WIFI"; a value not listed gives an empty string.
        val typeValue = when (networkType) {
            5 -> "2G"
            4 -> "3G"
            3 -> "4G"
            2 -> "WIFI"
            0 -> "Unknown"
            1 -> "Ethernet"
            else -> ""
        }

        // The "network" value joins the operator name and the type label, for example "<operator>
        // - WIFI".
        RepositoryCentral.monitorRepo.postEvent(
            mapOf(
                "data-list" to dataExposeList,
                "network" to NetworkUtils.getOperatorName(App.instance.applicationContext) + " - " + typeValue,
                "system-version" to Build.VERSION.SDK_INT,
                "brand" to Build.BRAND
            )
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ApiResponse?>() {
                override fun onSuccess(response: ApiResponse?) {
                    // The reporter for id 11 is reset only if failures came before this success;
                    // an uninterrupted success only enables id 11 again.
                    if (retryTimes > 0) {
                        MonitorManager.getInstance().registerReporter(11, sender)
                        retryTimes = 0
                    }
                    MonitorManager.getInstance().enable(11)
                }

                override fun onError(e: Throwable) {
                    // The check is for equality, so the delay is swapped once at the third
                    // failure, and later failures do not register it again.
                    retryTimes++
                    if (retryTimes == 3) {
                        MonitorManager.getInstance()
                            .registerReporter(11, FibonacciDelay(5))
                    }
                    // Unlike on success, a failure leaves id 11 disabled instead of enabling it.
                    MonitorManager.getInstance().setEnabled(11, false)
                }
            })
    }
}
