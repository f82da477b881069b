/*
 * Shows a live order-book depth chart for one symbol, with a progress image that stays up until
 * the first non-null depth value arrives. The arguments bundle supplies the symbol, tick size,
 * minimum trade and optional area colors, which initData pushes into the KDepthView and the socket
 * worker. A WssUrlLoader result is turned into a per-symbol stream URL on the worker. The worker
 * and the DepthPresenter share one DepthLiveData: both write to it, and this fragment observes it
 * and redraws. When the worker calls refreshDepth, the fragment asks the presenter to reload
 * through its onError method.
 */
package com.binance.market.depth

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.binance.dev.base.extensions.getTradeTypeFrom
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.datacentral.ValueCallback2
import com.binance.imageloader.loadResource
import com.binance.market.R
import com.binance.market.depth.fullview.KDepthView
import com.binance.market.sdk.watchlist.WssUrlLoader
import java.util.Locale

class KDepthFragment : BaseAppFragment(), DepthView {
    private var progressView: ImageView? = null
    private var depthView: KDepthView? = null
    private var selectedListener: DepthListener? = null

    private var layoutId = R.layout.fragment_depth

    /**
     * Created in onAfterCreate and null before that, so calls made earlier through the safe-call
     * operator do nothing.
     */
    var depthWorker: KDepthSocketWorker? = null
    /**
     * Assigned at the end of initData; until then refreshDepth has no presenter to call.
     */
    var depthRequester: DepthErrorListener? = null

    private var symbol = ""
    /**
     * The defaults 8 and 4 hold only when there are no arguments at all; with a bundle that lacks
     * the keys, Bundle.getInt returns 0.
     */
    private var tickSize = 8
    private var minTrade = 4

    companion object {
        /**
         * A null args leaves arguments unset, so initData skips the bundle block and keeps the
         * field defaults.
         */
        fun newInstance(args: Bundle?): KDepthFragment {
            val fragment = KDepthFragment()
            args?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    private val depthLiveData = DepthLiveData()

    override fun onBeforeCreate() {
        val exchange = arguments?.getTradeTypeFrom() ?: "exchange"
        setExchange(exchange)

        // Acts only when both the URL and the symbol are non-empty; a URL that arrives before
        // initData sets the symbol is ignored until the loader emits again. Example: base u and
        // symbol ABCXYZ give u/abcxyz@depth. Locale.US keeps the lowercasing independent of the
        // device locale.
        withViewModelAgent { getViewModel(WssUrlLoader::class.java)?.observeResult(this@KDepthFragment, object : ValueCallback2<String> {
            override fun onValue(it: String?) {
                if (!it.isNullOrEmpty()) {
                    if (symbol.isNotEmpty()) {
                        depthWorker?.setUrl(
                            it + '/' + symbol.lowercase(Locale.US) + "@depth"
                        )
                        // The worker connects only if it is not already running, is allowed to
                        // connect, and has both a URL and a symbol.
                        depthWorker?.ensureConnectionAlive()
                    }
                }
            }
        }) }
    }

    /**
     * The worker exists only when appContext is non-null. Registering it as a lifecycle observer
     * lets the annotated methods of KDepthSocketWorker follow this fragment's lifecycle.
     */
    override fun onAfterCreate() {
        appContext?.also {
            depthWorker = KDepthWebSocketWorker(commonConfig.client, this, depthLiveData)
            depthWorker?.setShouldConnect(true)
            lifecycle.addObserver(depthWorker!!)
        }
    }

    fun setExchange(exchange: String) {

    }

    /**
     * The listener reaches the chart only in initData, so it must be set before that runs.
     */
    fun setDepthSelectedListener(listener: DepthListener?) {
        selectedListener = listener
    }

    /**
     * The reload goes through the presenter's onError with the symbol. It is skipped while the
     * symbol is empty.
     */
    override fun refreshDepth() {
        if (symbol.isNotEmpty()) {
            depthRequester?.onError(symbol)
        }
    }

    override fun onCreateSetup() {
        // Null values are skipped, so the progress image stays visible until real data arrives.
        depthLiveData.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            hideProgress()
            depthView?.setDepthData(it)
            depthView?.postInvalidate()
        })
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        progressView = root.findViewById(R.id.bsProgress)
        progressView?.let {
            it.loadResource(R.drawable.loadling_progress)
        }

        depthView = root.findViewById(R.id.depthView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.also {
            symbol = it.getString("bundle_symbol") ?: ""
            tickSize = it.getInt("bundle_tick_size")
            minTrade = it.getInt("bundle_min_trade")
            it.getString("bundle_language")
            val increasingColor = it.getInt("bundle_increasing_color")
            val decreasingColor = it.getInt("bundle_decreasing_color")
            // Colors are applied only when both are non-zero. Because getInt returns 0 for a
            // missing key, leaving out either key keeps both of the view's own colors.
            if (increasingColor != 0 && decreasingColor != 0) {
                depthView?.setBidsAreaColor(increasingColor)
                depthView?.setAsksAreaColor(decreasingColor)
            }
        }

        depthView?.setTickSize(tickSize)
        depthView?.setMinTrade(minTrade)
        depthView?.typeface = ResourcesCompat.getFont(requireContext(), R.font.font_regular)
        depthView?.setDepthSelectedListener(selectedListener)

        // The worker learns the symbol here. Its ensureConnectionAlive refuses to connect while
        // the symbol is empty.
        depthWorker?.setSymbol(symbol)
        showProgress()

        // The presenter writes to the same DepthLiveData as the worker, so snapshot reloads and
        // stream diffs land in the same holder that the observer above renders.
        depthRequester = DepthPresenter(this, depthLiveData)
    }

    override fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    /**
     * postInvalidate only schedules a redraw, and it may be called from any thread.
     */
    override fun renderContent() {
        depthView?.postInvalidate()
    }

}
