package com.binance.card.internal.viewmodel

import androidx.lifecycle.MutableLiveData
import com.binance.card.api.CardStateBean
import com.binance.card.internal.data.repository.central.UsCardRepositoryCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver

/**
 * Loads card state through the shared repository and publishes each outcome to stateLiveData as a
 * pair of stage and bean. loadInitialState tags its result INIT, and loadState, which queries by a
 * state code, tags its result RESULT. Each call shows progress, hides it on success or failure,
 * and passes failures to postError, so observers only ever receive successful results.
 */
class JoinCardViewModel : BaseViewModel() {
    enum class CardStateStage {
        INIT,
        RESULT,
    }

    /**
     * The stage tells observers which call produced the value, since both calls write here. The
     * bean may be null when a success carries no body.
     */
    val stateLiveData = MutableLiveData<Pair<CardStateStage, CardStateBean?>>()

    /**
     * With no argument the query is sent with an empty state code.
     */
    fun loadState(usStateId: String = "") {
        UsCardRepositoryCentral.cardRepo
            .queryCardState(usStateId)
            .applySchedulers()
            ?.apply {
                val observer = object : BaseObserver<CardStateBean>() {
                    override fun onSuccess(bean: CardStateBean?) {
                        hideProgress()
                        stateLiveData.value = Pair(CardStateStage.RESULT, bean)
                    }

                    override fun onFailure(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                }
                subscribeWith(observer)
                // The observer is subscribed first and then registered with autoDispose.
                observer.autoDispose()
            }
        showProgress()
    }

    /**
     * 加载初始的卡片状态数据
     */
    fun loadInitialState() {
        UsCardRepositoryCentral.cardRepo
            .fetchCardState()
            .applySchedulers()
            ?.apply {
                val observer = object : BaseObserver<CardStateBean>() {
                    override fun onSuccess(bean: CardStateBean?) {
                        hideProgress();
                        stateLiveData.value = Pair(CardStateStage.INIT, bean)
                    }

                    override fun onFailure(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                }
                subscribeWith(observer)
                observer.autoDispose()
            }
        showProgress()
    }
}
