package com.binance.dev.activities.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.AppState
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getWalletUserSelectedAssets
import com.binance.dev.base.storage.setNoticeUnreadNum
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserDevice
import com.binance.dev.wallet.api.PersistedBooleanLiveData
import com.binance.launcher.sdk.FundsWebSocketWorker
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.pojo.UserWssData
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import storage.prefs.SharedPreferenceManager
import java.util.LinkedList

/**
 * Combines wallet assets, coin metadata, home data, the user's coin selection
 * and the balance-visibility preference into live data for the home screen.
 */
class HomeViewModel : BaseViewModel() {
    private val socketWorker = FundsWebSocketWorker(AppState.client)
    private var kycSkipped = false
    private val userAssetsSource = getDataSource(AssetOverviewLiveData::class.java)
    private val coinListSource = getDataSource(CoinListLiveData::class.java)

    inner class CoinAssetsLiveData : MediatorLiveData<List<CoinState.CoinData>>() {
        init {
            addSource(coinListSource as LiveData<List<Coin>>, CoinListObserver())
            addSource(userAssetsSource as LiveData<UserAssets>, UserAssetsObserver())
        }

        private inner class CoinListObserver : Observer<List<Coin>?> {
            override fun onChanged(coins: List<Coin>?) {
                combineAssets()
            }
        }

        private inner class UserAssetsObserver : Observer<UserAssets?> {
            override fun onChanged(userAssets: UserAssets?) {
                // Only a non-empty asset list updates the totals. Null or empty assets clear the
                // coin list and totals instead.
                if (userAssets != null && userAssets.assets.isNotEmpty()) {
                    viewStateLiveData.value = viewStateLiveData.value?.copy(
                        totalUSDValue = userAssets.totalInUSDValue,
                        dailyChangeAmount = userAssets.dailyChangeAmount,
                        dailyChangePercentage = userAssets.dailyChangePercentage
                    ) ?: WalletViewState(
                        totalUSDValue = userAssets.totalInUSDValue,
                        dailyChangeAmount = userAssets.dailyChangeAmount,
                        dailyChangePercentage = userAssets.dailyChangePercentage
                    )
                    combineAssets()
                } else {
                    viewStateLiveData.value = viewStateLiveData.value?.copy(
                        coinsList = emptyList(),
                        totalUSDValue = "",
                        dailyChangeAmount = null,
                        dailyChangePercentage = null
                    ) ?: WalletViewState()
                }
            }
        }

        private fun combineAssets() {
            val coins = coinListSource?.value
            // When either source is missing or empty, nothing is emitted and the previous list
            // stays.
            if (coins.isNullOrEmpty()) {
                return
            }
            val userAssets = userAssetsSource?.value
            if (userAssets == null || userAssets.assets.isEmpty()) {
                return
            }
            val coinDataList = userAssets.assets.map { asset ->
                // Coin metadata supplies the digits and a fallback logo for each asset
                val matchedCoin = coins.firstOrNull { it.getAssetCode() == asset.asset }
                CoinState.CoinData(
                    asset.asset,
                    asset.assetName,
                    matchedCoin?.assetDigit ?: "",
                    when {
                        // The asset's own logo wins, then the coin's full logo, and otherwise an
                        // empty string.
                        asset.logoUrl.length > 0 -> asset.logoUrl
                        matchedCoin != null -> matchedCoin.getFullLogoUrl() ?: ""
                        else -> ""
                    },
                    asset.isLegalMoney,
                    asset.totalAmount,
                    asset.btcValue
                )
            }
            // Setting this value triggers ViewStateLiveData to recompute its coin list.
            value = coinDataList
        }
    }

    private val userSelectionLiveData = MutableLiveData<Set<String>>()
    private val fundsOpenEyesSource = getDataSource(PersistedBooleanLiveData::class.java)
    private val configSource = getDataSource(ConfigLiveData::class.java)

    val userDevicesLiveData = MutableLiveData<List<UserDevice>>()
    val homeDataLiveData = MutableLiveData<HomeData?>()
    val homeDataState = MutableLiveData<HomeData?>()
    val widgetSaveResult = MutableLiveData<Boolean?>()
    /**
     * This is built after coinListSource and userAssetsSource, which CoinAssetsLiveData registers
     * as sources when it is constructed.
     */
    private val assetsLiveData: LiveData<List<CoinState.CoinData>> = CoinAssetsLiveData()
    val userInfoLiveData: MediatorLiveData<HomeUserInfo> = UserInfoLiveData()

    /**
     * This must stay below the declarations of assetsLiveData, userSelectionLiveData and
     * fundsOpenEyesSource, because its init block passes them to addSource and property
     * initializers run in declaration order.
     */
    private val viewStateLiveData = ViewStateLiveData()
    val viewState: LiveData<WalletViewState> get() = viewStateLiveData

    /**
     * Init blocks run in textual order, so this observer has to be declared before the init block
     * that registers it.
     */
    private val configObserver = Observer<UserWssData?> { config ->
        if (config != null && config.wssUrl.isNotEmpty() && config.key.isNotEmpty()) {
            // The socket URL is the base joined to the key with a slash, so base "b" and key "k1"
            // give "b/k1".
            socketWorker.setUrl("${config.wssUrl}/${config.key}")
            socketWorker.setListenKey(config.key)
            socketWorker.setLastUpdateTime(config.keyGenTime)
            socketWorker.setShouldConnect(true)
            socketWorker.onOwnerAlive()
            socketWorker.ensureConnectionAlive()
        } else {
            socketWorker.setUrl("")
            socketWorker.setListenKey("")
            socketWorker.setLastUpdateTime(0L)
            socketWorker.disconnect()
        }
    }

    init {
        // observeForever keeps this observer attached until onCleared removes it.
        configSource?.observeForever(configObserver)
        loadUserSelection()
        registerBroadcastReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handleKycSkip(intent)
            }
        }, "bc_kyc_skip")
    }

    inner class ViewStateLiveData : MediatorLiveData<WalletViewState>() {
        init {
            addSource(fundsOpenEyesSource as LiveData<Boolean>, FundsOpenObserver())
            addSource(userSelectionLiveData, UserSelectionObserver())
            addSource(assetsLiveData, AssetListObserver())
        }

        private inner class FundsOpenObserver : Observer<Boolean?> {
            override fun onChanged(showBalances: Boolean?) {
                if (showBalances != null) {
                    // A null preference is ignored. The first value creates a default state
                    // carrying only the flag.
                    value = value?.copy(showBalances = showBalances) ?: WalletViewState(showBalances = showBalances)
                }
            }
        }

        private inner class UserSelectionObserver : Observer<Set<String>?> {
            override fun onChanged(selection: Set<String>?) {
                combineViewState()
            }
        }

        private inner class AssetListObserver : Observer<List<CoinState.CoinData>?> {
            override fun onChanged(assets: List<CoinState.CoinData>?) {
                combineViewState()
            }
        }

        private fun combineViewState() {
            val selection = userSelectionLiveData.value ?: emptySet()
            // Nothing is emitted until assets exist. A missing selection is treated as empty.
            val assets = assetsLiveData.value ?: return

            // The matching USD row leads, followed by at most 8 of the remaining
            // assets that are selected or hold a positive amount
            val usdData = assets.firstOrNull {
                // Only the first legal-money row whose code is USD, compared without case, is taken.
                it.isLegalMoney && it.assetCode.equals("USD", ignoreCase = true)
            }

            // Only rows for which isLegalMoney is false are kept here.
            val others = LinkedList(assets).apply {
                removeAll { it.isLegalMoney }
            }

            val filtered = others.filter {
                // An amount that cannot be parsed counts only if the coin is selected.
                val qty = it.totalAmount.toDoubleOrNull()
                selection.contains(it.assetCode) || (qty != null && qty > 0)
            }.let {
                // This caps the list at 8 rows, so 12 matching rows keep the first 8 and 3 rows
                // keep all 3.
                it.subList(0, minOf(it.size, 8))
            }

            val final = LinkedList<CoinState.CoinData>()
            if (usdData != null) {
                final.add(usdData)
            }
            final.addAll(filtered)

            value = value?.copy(coinsList = final) ?: WalletViewState(coinsList = final)
        }
    }

    inner class UserInfoLiveData : MediatorLiveData<HomeUserInfo>() {
        init {
            addSource(fundsOpenEyesSource as LiveData<Boolean>, OpenEyesObserver())
            addSource(userAssetsSource as LiveData<UserAssets>, UserAssetsChangeObserver())
            addSource(homeDataLiveData, HomeDataObserver())
        }

        private inner class OpenEyesObserver : Observer<Boolean?> {
            override fun onChanged(showBalances: Boolean?) {
                if (showBalances != null) {
                    // Without an existing value, a default HomeUserInfo carrying the flag is emitted.
                    value = value?.copy(eyeOpen = showBalances) ?: HomeUserInfo(eyeOpen = showBalances)
                }
            }
        }

        private inner class UserAssetsChangeObserver : Observer<UserAssets?> {
            override fun onChanged(userAssets: UserAssets?) {
                if (userAssets != null) {
                    // Asset changes apply only after a header exists. A null daily change keeps
                    // the previous figure.
                    value?.let { currentValue ->
                        value = currentValue.copy(
                            totalAsset = userAssets.totalInUSDValue,
                            changeAmount = userAssets.dailyChangeAmount ?: currentValue.changeAmount,
                            percentage = userAssets.dailyChangePercentage ?: currentValue.percentage
                        )
                    }
                }
            }
        }

        private inner class HomeDataObserver : Observer<HomeData?> {
            override fun onChanged(homeData: HomeData?) {
                if (homeData != null) {
                    // Balances are shown when the preference has no value yet.
                    val currentShowBalances = fundsOpenEyesLiveData?.value ?: true
                    value = homeData.header.copy(eyeOpen = currentShowBalances)
                }
            }
        }
    }

    val fundsOpenEyesLiveData: PersistedBooleanLiveData? get() = fundsOpenEyesSource

    private fun handleKycSkip(intent: Intent?) {
        // Only intents with the KYC-skip action set the flag.
        if (intent?.action == "bc_kyc_skip") {
            kycSkipped = true
        }
    }

    fun loadHomeData(withProgress: Boolean = true) {
        val repositoryCentral = RepositoryCentral
        repositoryCentral.accountRepo.getHomeData()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<HomeData>() {
                override fun onStart() {
                    super.onStart()
                    // When withProgress is false, no loading indicator is requested. Both results
                    // and errors stop it.
                    if (withProgress) this@HomeViewModel.showProgress()
                }

                override fun onFailure(e: Throwable) {
                    this@HomeViewModel.hideProgress()
                    // Failure publishes null so observers can clear the home header.
                    homeDataLiveData.value = null
                    this@HomeViewModel.postError(e)
                }

                override fun onSuccess(data: HomeData?) {
                    this@HomeViewModel.hideProgress()
                    homeDataLiveData.value = data
                }
            })?.let { it.autoDispose() }
        // The unread notice count is fetched alongside the home data, and its result is stored in
        // preferences.
        repositoryCentral.accountRepo.getUnreadCount()
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(KycCountCallback())
            ?.let { it.autoDispose() }
    }

    fun refreshHomeData() {
        // After a skip, empty HomeData is emitted once and the flag is reset before the fetch.
        if (kycSkipped) {
            homeDataState.value = HomeData()
            kycSkipped = false
        }
        RepositoryCentral.accountRepo.getHomeData()?.let { data ->
            data.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<HomeData>() {
                    override fun onFailure(e: Throwable) {
                        homeDataState.value = null
                    }

                    override fun onSuccess(data: HomeData?) {
                        homeDataState.value = data
                    }
                })?.let { it.autoDispose() }
        }
    }

    fun loadUserDevices() {
        RepositoryCentral.accountRepo.getDevices()
            ?.applySchedulers()
            ?.subscribeWith(object : BaseObserver<List<UserDevice>>() {
                override fun onFailure(e: Throwable) {
                    this@HomeViewModel.postError(e)
                    // On error, observers get an empty list, never null.
                    userDevicesLiveData.value = ArrayList()
                }

                override fun onSuccess(devices: List<UserDevice>?) {
                    userDevicesLiveData.value = devices ?: ArrayList()
                }
            })?.let { it.autoDispose() }
    }

    fun saveWidgets(widgets: ArrayList<WidgetData>) {
        // Only the widget names are sent.
        val showWidgets = ArrayList<String>()
        for (widget in widgets) {
            showWidgets.add(widget.name)
        }

        RepositoryCentral.accountRepo.saveWidgets(showWidgets)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<Boolean?>() {
                override fun onStart() {
                    super.onStart()
                    this@HomeViewModel.showProgress()
                }

                override fun onFailure(e: Throwable) {
                    this@HomeViewModel.hideProgress()
                    widgetSaveResult.value = false
                    this@HomeViewModel.postError(e)
                }

                override fun onSuccess(result: Boolean?) {
                    this@HomeViewModel.hideProgress()
                    // Any successful response is reported as true, whatever Boolean it carries.
                    widgetSaveResult.value = true
                }
            })?.let { it.autoDispose() }
    }

    private fun loadUserSelection() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, which setValue requires.
            val selection = SharedPreferenceManager.getInstance().getWalletUserSelectedAssets()
            userSelectionLiveData.setValue(selection)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The config observer is detached first so that a late config update cannot reconnect the
        // worker while it is being stopped and released.
        configSource?.removeObserver(configObserver)
        socketWorker.onOwnerStop()
        socketWorker.disconnect()
        socketWorker.ensureRelease()
    }

    /**
     * This stores 0 when the request fails or returns null.
     */
    class KycCountCallback : BaseObserver<Int>() {
        override fun onFailure(e: Throwable) {
            SharedPreferenceManager.getInstance().setNoticeUnreadNum(0)
        }

        override fun onSuccess(total: Int?) {
            SharedPreferenceManager.getInstance().setNoticeUnreadNum(total ?: 0)
        }
    }
}
