/*
 * Receives batches of block (long-frame) samples from the monitor and uploads them. Each sample is
 * mapped to a FrameData of type "BLOCK", and the whole batch goes in one postEvent request under
 * "data-list". Monitor id 33 is enabled again after every batch: at once when the batch is empty,
 * or in the callback after the request succeeds or fails.
 */
package com.binance.dev.metrics

import android.annotation.SuppressLint
import com.binance.base.net.response.ApiResponse as NetResult
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.heimerdinger.MonitorManager
import com.binance.heimerdinger.fps.FrameData as BlockSample
import com.binance.heimerdinger.scheduler.ListCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlockDataReporter : ListCallback<BlockSample> {

    /**
     * The sample's skipped frames and frame duration become the droppedFrame and deltaTime fields.
     */
    private fun toBlockData(blockSample: BlockSample): FrameData {
        return FrameData(
            blockSample.startTime,
            blockSample.skippedFrames,
            blockSample.frameDuration,
            blockSample.stackTrace,
            blockSample.cpuStat,
            blockSample.pageName,
            type = "BLOCK"
        )
    }

    @SuppressLint("CheckResult")
    override fun onResult(list: List<BlockSample>) {
        // 没有卡顿数据
        if (list.isEmpty()) {
            // With no samples there is no request, so monitoring resumes here directly.
            MonitorManager.getInstance().enable(33)
        } else {
            val frameDataList = ArrayList<FrameData>()
            list.forEach {
                frameDataList.add(toBlockData(it))
            }
            // 上报卡顿数据
            val monitorRepo = RepositoryCentral.monitorRepo
            // For example, three samples become one request carrying a list of three entries; the
            // request runs on the IO scheduler and its result is delivered on the main thread.
            monitorRepo.postEvent(mapOf("data-list" to frameDataList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BlockDataCallback())
        }
    }

    /**
     * Both outcomes enable id 33 again, so a failed upload is dropped and not retried.
     */
    class BlockDataCallback : NetCallback<ApiResponse?>() {
        override fun onError(e: Throwable) {
            MonitorManager.getInstance().enable(33)
        }

        override fun onSuccess(response: NetResult<ApiResponse?>?) {
            MonitorManager.getInstance().enable(33)
        }
    }
}
