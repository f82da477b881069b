/*
 * Recovers from a depth error by fetching a fresh snapshot and publishing it to the depth live
 * data. onError starts a request on an IO thread whose callbacks run on the main thread, and
 * mRequesting blocks a second request until the first finishes. The subscription joins the view's
 * disposables so it is cleared with them. The snapshot's bids and asks are copied into DepthData
 * as price and quantity string pairs.
 */
package com.binance.market.depth

import com.binance.dev.base.net.callback.ErrorAwareResponseCallback
import com.binance.dev.base.util.AppLogger
import com.binance.market.depth.fullview.DepthData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import org.json.JSONObject

class DepthPresenter(private val mView: DepthView, private val mDepthLiveData: DepthLiveData) :
    DepthErrorListener {

    /**
     * Guards against overlapping snapshot fetches. It is set before the request starts and cleared
     * when the snapshot, an empty result or an error arrives.
     */
    private var mRequesting = false

    /**
     * Called with the symbol whose depth stream failed. Repeat calls while a fetch is in flight
     * return at once, so a burst of errors triggers one snapshot request.
     */
    override fun onError(symbol: String) {
        if (mRequesting) {
            return
        }
        mRequesting = true
        mView.showProgress()
        val disposables = mView.disposables
        // The request is built and registered only when the view supplies a disposables container.
        disposables?.let {
            // add request task
            val requestHandler = DepthFetcher.fetchDepth(symbol)
                .subscribeOn(Schedulers.io()) // 线程
                .observeOn(AndroidSchedulers.mainThread()) // 线程
                .subscribeWith(object : ErrorAwareResponseCallback<String>() {

                    override fun onEmptyResult() {
                        mView.hideProgress()
                        mRequesting = false
                    }

                    override fun onFailure(e: Throwable) {
                        mView.hideProgress()
                        mRequesting = false
                    }

                    // The flag is cleared before parsing, so a malformed payload still lets the
                    // next error retry.
                    override fun onResult(data: String?) {
                        mRequesting = false
                        if (data == null) {
                            return
                        }
                        try {
                            val depthData = DepthData()
                            val jsonObject = JSONObject(data)
                            // timestamp holds the snapshot's update id, not a clock time. A
                            // missing key throws, and nothing is posted.
                            depthData.timestamp = jsonObject.getLong("lastUpdateId") // 深度数据id
                            // bids
                            val jsonArrayBids = jsonObject.getJSONArray("bids")
                            val bidsData = arrayListOf<ArrayList<String>>()

                            for (i in 0 until jsonArrayBids.length()) {
                                val singleBid = arrayListOf<String>()
                                // Each level is a JSON array whose first two entries are price and
                                // quantity; any extra entries are ignored.
                                val bid = jsonArrayBids.getJSONArray(i)
                                singleBid.add(bid.getString(0)) // price
                                singleBid.add(bid.getString(1)) // qty

                                bidsData.add(singleBid)
                            }
                            depthData.bids = bidsData

                            // asks
                            val jsonArrayAsks = jsonObject.getJSONArray("asks")
                            val asksData = arrayListOf<ArrayList<String>>()
                            for (i in 0 until jsonArrayAsks.length()) {
                                val singleAsk = arrayListOf<String>()
                                val ask = jsonArrayAsks.getJSONArray(i)
                                singleAsk.add(ask.getString(0)) // price
                                singleAsk.add(ask.getString(1)) // qty

                                asksData.add(singleAsk)
                            }
                            depthData.asks = asksData

                            mDepthLiveData.postValue(depthData) // 重置深度
                        } catch (t: Exception) {
                            // Any parse failure is only logged, and the live data keeps its
                            // previous value.
                            AppLogger.instance.logError("KDepthPresenter", t.toString())
                        }
                    }
            })
            it.add(requestHandler)
        }
    }
}
