/*
 * Loads the market pair list over REST into the shared MarketDataLiveData store, adds derived
 * values (distinct quote assets, parent markets, change percent and a separate list of USDT pair
 * copies), and then applies websocket ticks to those same pair objects before reposting the store.
 * FilteredMarketsViewState combines the store, the shared search text, the selected market and the
 * favorite symbol list, and recomputes the filtered pairs off the main thread. The loading flag is
 * shared state: it stops a second REST request while one is in flight, and it drops websocket
 * ticks until the request ends.
 */
package com.binance.market.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.base.util.FormatUtils
import com.binance.market.sdk.state.MarketViewState
import com.binance.market.sdk.livedata.MarketDataLiveData
import com.binance.market.sdk.livedata.StringLiveData
import com.binance.market.sdk.network.PublicMarketApi
import com.binance.market.sdk.pojo.MarketData
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.MarketPairInWss
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * Marketler ekranında kullanılacak ViewModel. Aşağıdaki işlevlere sahiptir:
 *  - Aramayla ilgili alanlar.
 *  - Arama filtresine göre filtrelenerek LiveData halinde dönülen marketler.
 */
class MarketViewModel : BaseViewModel()
{
    private val tag = "MarketViewModel"
    /**
     * The !! throws during construction if getDataSource returns null, so the view model cannot
     * exist without this loader.
     */
    private val portfolioSymbolLoader: PortfolioSymbolLoader = getDataSource(PortfolioSymbolLoader::class.java)!!
    private val selectedMarket = MutableLiveData<String>() //Seçilen market ismini tutan LiveData.
    private val searchText = StringLiveData.get() //Arama text'i bu sınıf üzerinde tutulup, başka alandan da erişilebilir.
    /**
     * Set to true before the request is subscribed and reset in both callbacks.
     */
    private var loading:Boolean = false
    /**
     * Must stay below selectedMarket, searchText and portfolioSymbolLoader, because the init block
     * of this object reads them and calls getMarketData while the view model is still being
     * constructed.
     */
    private val filteredMarketsViewState = FilteredMarketsViewState() //Uygulanan filtrelere göre filtreleme yapan ViewState.
    /**
     * Loads markets from REST API.
     */
    private fun fetchMarkets()
    {
        // Veri zaten yükleniyorsa başka bir istek gönderilmesin.
        if (loading) return
        loading = true
        //Marketleri yükleyen REST çağrısı.
        val request = PublicMarketApi.apply { withTag(tag) }.getProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : NetCallback<List<MarketPair>?>()
            {
                // A null response or an empty pair list posts nothing, so observers keep the
                // previous store value.
                override fun onSuccess(response: ApiResponse<List<MarketPair>?>?)
                {
                    loading = false
                    response?.data?.takeIf { it.isNotEmpty() }?.let { pairs ->
                        //Gelen verilerin kaydedileceği, nonnull olarak alandan kullanılabilecek marketData objesi oluşturuluyor.
                        val currentValue = MarketDataLiveData.get().getValue()?: MarketData()
                        // Quote assets are lowercased with Locale.US before the duplicate check,
                        // so "USDT" and "usdt" collapse into the single entry "usdt".
                        val uniqueQuotes = mutableListOf<String>()
                        val usdtPairs = mutableListOf<MarketPair>()
                        // Parent markets are compared without regard to case but keep the casing
                        // of the first one seen.
                        val uniqueMarkets = mutableListOf<String>()
                        pairs.forEach{
                            // Uygulama içinde quote asset filtrelerinin dolması sağlanıyor.
                            if (!it.quoteAsset.isNullOrEmpty() && !uniqueQuotes.contains(it.quoteAsset!!.lowercase(Locale.US)))
                                uniqueQuotes.add(it.quoteAsset!!.lowercase(Locale.US))
                            // Uygulama içinde market filtrelerinin dolması sağlanıyor.
                            if (!it.parentMarket.isNullOrEmpty() && uniqueMarkets.none { market -> it.parentMarket.equals(market, ignoreCase = true) })
                                uniqueMarkets.add(it.parentMarket!!)
                            // Gelen marketlerin fiyat değerleri hazırlanıyor.
                            it.lastPrice = it.close
                            it.changePercent = calculateChangePercent(it.open, it.close)
                            // USDT filtresi için gelen marketlerden USDT pairler filtreleniyor.
                            if (!it.quoteAsset.isNullOrEmpty() && "usdt".equals(it.quoteAsset, ignoreCase = true))
                            {
                                // A new object is used so the USDT list does not share instances
                                // with pairs, which is why updateMarketsFromWss updates both lists
                                // separately.
                                val usdtPair = MarketPair()
                                usdtPair.copyProperties(it)
                                usdtPairs.add(usdtPair)
                            }
                        }
                        // These fields are set on the existing store value when there is one, so
                        // that object is changed in place before it is posted.
                        currentValue.allQuoteAssets = uniqueQuotes
                        currentValue.usdtPairs = usdtPairs
                        currentValue.markets = uniqueMarkets
                        currentValue.pairs = pairs

                        //Veriler MarketDataLiveData üzerinde yayınlanıyor.
                        MarketDataLiveData.get().postValue(currentValue)
                    }
                }

                override fun onFailure(e: Throwable)
                {
                    loading = false
                    // Reposts the cached data so observers still get a value after a failed
                    // request.
                    refreshMarketLiveData()
                }
            })
        request.autoDispose()
    }

    /**
     * Reposts the current value unchanged, so observers run again, unless isPairsEmpty reports
     * true.
     */
    fun refreshMarketLiveData()
    {
        val marketDataLiveData = MarketDataLiveData.get()
        if (!marketDataLiveData.isPairsEmpty())
            marketDataLiveData.postValue(marketDataLiveData.value)
    }

    /**
     * Filters all markets according to selected market and search parameters
     */
    fun getFilteredMarkets(): LiveData<MarketViewState>
    {
        // Returns the same mediator instance on every call.
        return filteredMarketsViewState
    }
    /**
     * Updates data with markets in wss.
     */
    fun updateMarketsFromWss(data: List<MarketPairInWss>) {
        // Ticks that arrive during a REST load are dropped, not queued.
        if(!loading) {
            val marketDataLiveData = MarketDataLiveData.get()
            if (!marketDataLiveData.isPairsEmpty()) {
                val currentValue = marketDataLiveData.value
                for(marketPair in data)
                {
                    // This is a linear search with exact, case-sensitive symbol matching, and a
                    // tick whose symbol is not in the list is ignored.
                    currentValue?.pairs?.firstOrNull { item -> item.symbol == marketPair.s }?.let { foundPair ->
                        foundPair.apply {
                            // Web socket'ten gelen fiyatlar marketin o anki fiyatı olduğu için güncelleme backup'a alınıyor.
                            lastPrice = close
                            this.symbol = marketPair.s
                            open = marketPair.o
                            close = marketPair.c
                            high = marketPair.h
                            low = marketPair.l
                            volume = marketPair.v
                            quoteVolume = marketPair.q
                            change = marketPair.p
                            // This uses the open and close values just taken from the tick.
                            changePercent = calculateChangePercent(open, close)
                        }
                    }
                    // USDT pairs are separate copies and do not see the change above, so the same
                    // fields are set on them too.
                    currentValue?.usdtPairs?.firstOrNull { item -> item.symbol == marketPair.s }?.let { foundPair ->
                        //Aynı işlemler usdt pair'lar için de yapılıyor.
                        foundPair.apply {
                            lastPrice = close
                            symbol = marketPair.s
                            open = marketPair.o
                            close = marketPair.c
                            high = marketPair.h
                            low = marketPair.l
                            volume = marketPair.v
                            quoteVolume = marketPair.q
                            change = marketPair.p
                            changePercent = calculateChangePercent(open, close)
                        }
                    }
                }

                // Posts the same object that was changed in place, once for the whole batch.
                marketDataLiveData.postValue(currentValue)
            }
        }
    }

    /**
     * Loads markets
     */
    fun loadMarkets() {
        fetchMarkets()
    }

    /**
     * Sets the selected market
     */
    fun setSearchQuery(market: String) {
        // The value goes to selectedMarket, which the mediator maps to marketFilter, not to
        // searchQuery.
        selectedMarket.postValue(market)
    }

    /**
     * Mutable live data with markets
     */
    fun getMarketData(): MarketDataLiveData {
        val store = MarketDataLiveData.get()
        // When isIncomplete reports true, this starts a fetch, and the loading guard keeps
        // repeated calls to one request at a time.
        if (store.isIncomplete())
            fetchMarkets()
        return store
    }

    private inner class FilteredMarketsViewState : MediatorLiveData<MarketViewState>()
    {
        /**
         * Source callbacks fill this list, while filterPairs reads it on Dispatchers.Default, so
         * the bulk clear and addAll and the iteration are wrapped in synchronized blocks as well.
         */
        private val allPairs: MutableList<MarketPair> = Collections.synchronizedList(mutableListOf<MarketPair>())
        /**
         * Holds the last search, market and favorite values, and each source copies it with only
         * its own field changed.
         */
        private var filterState = MarketViewState()

        init
        {
            //MarketDataLiveData üzerinde veri güncellemesi olduğunda veriyi kaydediyoruz.
            addSource(getMarketData())
            { data ->
                synchronized(allPairs) {
                    allPairs.clear()
                    allPairs.addAll(data.pairs)
                }
                // Runs the current filters again against the new snapshot.
                applyFilterState(filterState)
            }

            // Uygulanan arama filtresinde varsa aramayı post ediyoruz.
            addSource(searchText)
            { data ->
                applyFilterState(filterState.copy(searchQuery = data))
            }

            // Seçilen olan marketi post ediyoruz.
            addSource(selectedMarket)
            { data ->
                applyFilterState(filterState.copy(marketFilter = data))
            }

            // Favori sembol listesi güncellendiğinde filtre yenileniyor.
            addSource(portfolioSymbolLoader as LiveData<ArrayList<String>>)
            {
                // A null favorite list is ignored.
                it?.let { favList ->
                    applyFilterState(filterState.copy(favList = favList))
                }
            }
        }

        private fun applyFilterState(state: MarketViewState)
        {
            // The state is stored even when there are no pairs yet, so filters chosen before data
            // arrives are applied once the store callback runs.
            filterState = state
            if (allPairs.isNotEmpty())
            {
                viewModelScope.launch(Dispatchers.Default) {
                    // Reads the field when the coroutine runs, so it uses the latest state rather
                    // than the argument.
                    val filteredPairs = filterPairs(filterState)
                    // A null result means neither a search nor a market is set, and nothing is
                    // posted then.
                    filteredPairs?.let {
                        val newState = filterState.copy(filteredPairs = it)
                        this@FilteredMarketsViewState.postValue(newState)
                    }
                }
            }
        }

        /**
         * A non-empty search takes priority over the market filter. searchQuery must be non-null,
         * and marketFilter must also be non-null when the search is empty, or the !! throws.
         */
        private fun filterPairs(filterState: MarketViewState): MutableList<MarketPair>?
        {
            var filteredPairs: MutableList<MarketPair>? = null
            synchronized(allPairs) {
                //Önce arama değeri kontrol edilir; doluysa market filtresi yerine o kullanılır.
                if (filterState.searchQuery!!.isNotEmpty())
                {
                    filteredPairs = mutableListOf()
                    allPairs.forEach { item ->
                        val sb = StringBuilder()
                        item.quoteAsset?.let { sb.append(it) }
                        item.baseAsset?.let { sb.append(it) }
                        item.baseAssetName?.let { sb.append(it) }
                        item.quoteAssetName?.let { sb.append(it) }
                        if (sb.contains(filterState.searchQuery!!, ignoreCase = true))
                        {
                            filteredPairs?.add(item)
                        }
                    }
                }
                else if (filterState.marketFilter!!.isNotEmpty())
                {
                    // Seçilen market favorite market'sa farklı bir bölüme gidilecek.
                    if (isFavoriteMarket(filterState.marketFilter!!))
                    {
                        filteredPairs = mutableListOf()
                        // An empty favorite list yields an empty list, not null, so an empty
                        // result is still posted.
                        if (filterState.favList!!.isNotEmpty()) {
                            // The output follows the order of favList, symbols match without
                            // regard to case, and a symbol listed twice adds its pairs twice.
                            filterState.favList!!.forEach { symbol ->
                                val favMarkets = allPairs.filter { symbol.equals(it.symbol, ignoreCase = true) }
                                filteredPairs!!.addAll(favMarkets)
                            }
                        }
                    }
                    else {
                        // A null parentMarket becomes "" and so never matches the non-empty
                        // filter.
                        filteredPairs = allPairs.filter {
                            (it.parentMarket ?: "").equals(filterState.marketFilter, ignoreCase = true)
                        }.toMutableList()
                    }
                }
            }
            return filteredPairs
        }
    }

    companion object
    {


        // Returns the percent change as text. For example, open "100" and close "105" give (105 -
        // 100) / 100 × 100 = 5, which FormatUtils formats to two places. Any exception returns
        // "0.00".
        fun calculateChangePercent(open: String?, close: String?): String {
            return try {
                var openNum = FormatUtils.parseBigDecimalOrDefault(open)
                val closeNum = FormatUtils.parseBigDecimalOrDefault(close)
                // A zero open is replaced by close, which makes the change 0 instead of dividing
                // by zero.
                if (openNum.compareTo(BigDecimal.ZERO) == 0) {
                    openNum = closeNum
                }
                // Açılış fiyatı sıfırsa bölen olarak 1 kullanılır.
                val divisor = if (openNum.compareTo(BigDecimal.ZERO) == 0) BigDecimal.ONE else openNum
                // The division keeps 16 decimal places with HALF_UP rounding before scaling to a
                // percent.
                closeNum.subtract(openNum)
                    .divide(divisor, 16, RoundingMode.HALF_UP)
                    .multiply(BigDecimal(100))
                    .let { FormatUtils.formatBigDecimal(it, 2) }
                    .let { res ->
                        if (res.contains(",")) res.replace(",", ".") else res
                    }
            } catch (e: Exception) {
                "0.00"
            }
        }

    }

    private fun isFavoriteMarket(market: String?): Boolean
    {
        // The match ignores case, and a null market gives false.
        return "fav".equals(market, ignoreCase = true)
    }
}
