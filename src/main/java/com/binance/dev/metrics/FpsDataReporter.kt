/*
 * Receives batches of FPS samples from the monitor and uploads them. Each sample becomes an
 * FpsData of type "FPS", and the batch goes in one postEvent request under "data-list". Monitor id
 * 22 is enabled again after every batch: at once when the batch is empty, or once the request
 * succeeds or fails.
 */
package com.binance.dev.metrics

import android.annotation.SuppressLint
import com.binance.base.net.response.ApiResponse as NetResult
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.heimerdinger.MonitorManager
import com.binance.heimerdinger.fps.FpsSample
import com.binance.heimerdinger.scheduler.ListCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FpsDataReporter : ListCallback<FpsSample> {

    /**
     * 将 [FpsSample] 转换为 [FpsData]
     */
    private fun toFpsData(fpsSample: FpsSample): FpsData {
        return FpsData(
            fpsSample.createdAt,
            fpsSample.fps,
            fpsSample.pageName,
            type = "FPS"
        )
    }

    /**
     * 上报 FPS 数据
     */
    @SuppressLint("CheckResult")
    override fun onResult(list: List<FpsSample>) {
        // No request is made for an empty batch, so monitoring resumes here directly.
        if (list.isEmpty()) {
            MonitorManager.getInstance().enable(22)
        } else {
            val dataExposeList = ArrayList<FpsData>()
            list.asSequence().forEach {
                dataExposeList.add(toFpsData(it))
            }
            if (dataExposeList.isEmpty()) {
                return
            }
            val monitorRepo = RepositoryCentral.monitorRepo
            // The request runs on the IO scheduler and its callback runs on the main thread.
            monitorRepo.postEvent(mapOf("data-list" to dataExposeList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FpsDataCallback())
        }
    }

    /**
     * 添加一个 Callback
     */
    class FpsDataCallback : NetCallback<ApiResponse?>() {
        /**
         * A failed upload is dropped; monitoring resumes the same way as after success.
         */
        override fun onError(e: Throwable) {
            MonitorManager.getInstance().enable(22)
        }

        override fun onSuccess(response: NetResult<ApiResponse?>?) {
            MonitorManager.getInstance().enable(22)
        }
    }
}
