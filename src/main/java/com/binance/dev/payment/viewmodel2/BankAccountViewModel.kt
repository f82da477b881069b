/*
 * Backs the form for adding a domestic wire bank account. On construction it fetches the US status
 * list. BankStateMediator merges that list with the payment base info into one
 * DomesticWireViewState. submitBankAccount sends the entered account and address through addWire,
 * with the processing flag allowing one request at a time. Its outcome is reported as a
 * PayMethodEvent carrying the new method id, or as an ErrorTipsEvent.
 */
package com.binance.dev.payment.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId
import com.binance.dev.payment.data.repository.pojo.BaseInfo
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.dev.payment.impl.UsPayMethodDataBlockImpl
import com.binance.dev.payment.viewmodel.PaymentInfoLiveData
import com.binance.dev.payment.viewstate.DomesticWireViewState
import io.reactivex.schedulers.Schedulers

class BankAccountViewModel : BaseViewModel() {

    /**
     * The mediator dereferences this with !!, so a null data source makes constructing the view
     * model throw.
     */
    private val baseInfoSource = getDataSource(PaymentInfoLiveData::class.java)

    private val statusListLiveData = MutableLiveData<List<UsStatusInfo>>()

    /**
     * Must stay below statusListLiveData and baseInfoSource. The mediator's init reads them during
     * property initialization.
     */
    private val stateMediator = BankStateMediator(this)

    /**
     * Runs after stateMediator exists, because initializers and init blocks run in declaration
     * order. A null list is ignored; an empty list is still stored.
     */
    init {
        UsPaymentRepositoryCentral.paymentRepository.fetchUsStatusList()?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.let {
                val observer = object : BaseObserver<List<UsStatusInfo>>() {
                    override fun onSuccess(t: List<UsStatusInfo>?) {
                        hideProgress()
                        t?.run {
                            statusListLiveData.value = this
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                }
                it.subscribeWith(observer).autoDispose()
                showProgress()
            }
    }

    fun getStateLiveData(): LiveData<DomesticWireViewState> = stateMediator

    // Guards against submitting again while a request is running
    private var processing = false
    fun submitBankAccount(
            routingNumber: String,
            bankAccountNumber: String,
            street1: String,
            street2: String,
            city: String,
            country: String,
            region: String,
            postalCode: String
    ) {
        // A repeated tap while a request runs is dropped silently, with no event.
        if (processing) return
        UsPaymentRepositoryCentral.paymentRepository.addWire(
                routingNumber,
                bankAccountNumber,
                street1,
                street2,
                city,
                country,
                region,
                postalCode
        )?.applySchedulers()?.let {
            val observer = object : BaseObserver<AchPayMethodId?>() {
                override fun onSuccess(t: AchPayMethodId?) {
                    processing = false
                    hideProgress()
                    // Cleared before the event is posted, so PayMethodEvent receivers run after
                    // the clear.
                    clearViewModel(UsPayMethodDataBlockImpl::class.java)
                    // A null result or missing id gives an empty payMethodId rather than skipping
                    // the event.
                    val methodId = t?.getPayMethodId() ?: ""
                    postEvent(PayMethodEvent(methodId))
                }

                override fun onError(e: Throwable) {
                    processing = false
                    hideProgress()
                    // A blank tip falls back to payment_result_error_tips. For example, a tip of "
                    // " fails isNotBlank, so the resource string is posted.
                    val error = NetworkErrorHandler.resolveErrorTip(e).takeIf {
                        it.isNotBlank()
                    } ?: AppInfo.getString2(R.string.payment_result_error_tips)
                    postEvent(ErrorTipsEvent(error))
                }
            }

            it.subscribeWith(observer)
                    .autoDispose()

            showProgress()
            // Set only when addWire returned a stream. A null stream leaves processing false and
            // shows no progress.
            processing = true
        }
    }

    class ErrorTipsEvent(val tips: String) : Event()
    class PayMethodEvent(val payMethodId: String) : Event()

    /**
     * Each observer copies the current state with one field replaced, or starts a new state with
     * just that field. A status list arriving before the base info therefore yields a state whose
     * baseInfo is null until the base info arrives.
     */
    private class BankStateMediator(viewModel: BankAccountViewModel) :
            MediatorLiveData<DomesticWireViewState>() {

        init {
            addSource(viewModel.baseInfoSource!!, BaseInfoObserver(this))
            addSource(viewModel.statusListLiveData, StatusListObserver(this))
        }

        class BaseInfoObserver(private val mediator: BankStateMediator) : Observer<BaseInfo?> {
            override fun onChanged(t: BaseInfo?) {
                val state =
                        mediator.value?.copy(baseInfo = t) ?: DomesticWireViewState(baseInfo = t)
                mediator.value = state
            }
        }

        class StatusListObserver(private val mediator: BankStateMediator) : Observer<List<UsStatusInfo>> {
            override fun onChanged(t: List<UsStatusInfo>) {
                val state =
                        mediator.value?.copy(usStateList = t) ?: DomesticWireViewState(usStateList = t)
                mediator.value = state
            }
        }
    }
}
