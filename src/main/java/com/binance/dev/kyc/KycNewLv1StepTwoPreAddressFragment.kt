/*
 * Runs the address search step of a KYC flow. Typed text is debounced for 500 ms in a coroutine,
 * and then either clears the suggestion list or fetches suggestions on an IO thread and loads them
 * into the adapter. Picking an address or cancelling hides the keyboard and hands the form from
 * the arguments, the address (or null) and this screen's request id to the listener, while picking
 * a locked state opens a dialog instead. A global layout listener tracks the soft keyboard's
 * height and keeps a shadow view pinned above it. The fragment must be built through newInstance
 * so that initData can fill the lateinit form before any submit.
 */
package com.binance.dev.kyc

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.hideKeyboard
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.SystemBarUtils
import com.binance.dev.kyc.bundle.getBasicKycForm
import com.binance.dev.kyc.bundle.putBasicKycForm
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo
import com.binance.dev.kyc.model.BasicKYCForm
import com.components.basic.dialogs.BncCommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * KYC Lv1 第二步预填地址页面
 *
 * 使用 fragment_kyc_setting_new_lv1_step_two_pre_address 布局
 * 采用 RecyclerView + USAddressAdapter 方式
 */
class KycNewLv1StepTwoPreAddressFragment : BaseKYCSettingFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    private var recyclerView: RecyclerView? = null
    private var keyboardShadow: View? = null
    private lateinit var addressAdapter: USAddressAdapter

    /**
     * Measured once on the first layout pass; 0 means not yet measured.
     */
    private var screenHeight = 0
    /**
     * Screen height minus the bottom of the visible window frame; it is recomputed on each layout
     * pass.
     */
    private var keyboardHeight = 0
    /**
     * Last computed keyboard state, so the shadow is only updated when the state flips.
     */
    private var keyboardVisible = false

    private lateinit var basicKYCForm: BasicKYCForm
    /**
     * Created once in initData and sent with every suggestion fetch and with the final submit.
     */
    private var requestId = ""
    /**
     * Latest trimmed query; debounced jobs and network responses compare against it to drop stale
     * work.
     */
    private var search = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_kyc_setting_new_lv1_step_two_pre_address
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(root: View, savedInstanceState: Bundle?) {
        recyclerView = root.findViewById(R.id.recyclerView)
        keyboardShadow = root.findViewById(R.id.keyboardShadow)

        // The global layout listener is only attached once the recycler has completed a layout;
        // otherwise a one-shot layout-change listener waits for the first layout and attaches it
        // then.
        recyclerView?.let { recycler ->
            if (ViewCompat.isLaidOut(recycler) && !recycler.isLayoutRequested) {
                recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
            } else {
                recycler.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removes itself first so the global listener is added only once.
                        recycler.removeOnLayoutChangeListener(this)
                        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(this@KycNewLv1StepTwoPreAddressFragment)
                    }
                })
            }
        }

        // 初始化 adapter
        addressAdapter = USAddressAdapter(activity!!)
        // Starts empty; the notify calls below count rows from position 1, with position 0 holding
        // the search box.
        addressAdapter.items = ArrayList()

        // 初始化 RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView?.adapter = addressAdapter

        // 设置地址选择监听器
        addressAdapter.setAddressSelectionListener(object : USAddressAdapter.AddressSelectionListener {
            override fun textChange(s: Editable?) {
                val text = s?.toString()?.trim() ?: ""
                // Text that is unchanged after trimming, such as an added trailing space, triggers
                // nothing.
                if (text == search) {
                    return
                }
                search = text
                lifecycleScope.launch {
                    // Each change launches its own job, and after the delay only the job whose
                    // text still equals search continues. For example, typing "12" and then "123"
                    // within 500 ms makes the "12" job return.
                    delay(500)
                    if (text != search) {
                        return@launch
                    }
                    if (search.isEmpty()) {
                        // 搜索为空时，清空地址列表（保留搜索框位置0）
                        val itemCount = addressAdapter.items.size
                        addressAdapter.items = ArrayList() // 清空数据
                        // Removes as many rows as the old list held, starting below the search
                        // box.
                        addressAdapter.notifyItemRangeRemoved(1, itemCount)
                    } else {
                        fetchAddressSuggestions(search)
                    }
                }
            }

            override fun onAddressSelected(addressInfo: UsAddressInfo) {
                activity?.let { it.hideKeyboard() }
                // Submitting is the same path as onCancel, but with the chosen address.
                submitAddress(addressInfo)
            }

            override fun onStateSelected(usState: String) {
                activity?.let { it.hideKeyboard() }
                // A state pick does not submit; it only shows the lock notice.
                showStateLockDialog(usState)
            }

            override fun onCancel() {
                activity?.let { it.hideKeyboard() }
                // A null address tells the listener that no suggestion was chosen.
                submitAddress(null)
            }
        })
    }

    override fun onDestroy() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        // Layout passes can arrive after the fragment has detached; skip them.
        if (context == null) {
            return
        }

        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        if (screenHeight <= 0) {
            screenHeight = DensityUtil.getScreenHeight(activity!!)
        }
        // Example: with a screen height of 2000 and a visible bottom of 1200, the keyboard height
        // is 800.
        keyboardHeight = screenHeight - rect.bottom

        keyboardShadow?.let {
            val prevVisible = keyboardVisible
            // The keyboard counts as shown only above a fifth of the screen. With 2000, a gap of
            // 800 is over 400 and counts as shown, while a 120 gap from a navigation bar does not.
            keyboardVisible = keyboardHeight > screenHeight / 5
            if (keyboardVisible == prevVisible) {
                return
            }
            it.visibility = if (keyboardVisible) View.VISIBLE else View.GONE
            val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                var margin = if (keyboardVisible) {
                    // When the cached height equals the real screen height, the bars are hidden
                    // and the full keyboard height is used. Otherwise the navigation bar height is
                    // subtracted, e.g. 800 - 120 = 680, so the shadow sits just above the
                    // keyboard.
                    if (screenHeight == DensityUtil.getRealScreenHeight(activity!!)) {
                        // 状态栏/虚拟导航栏隐藏
                        keyboardHeight
                    } else {
                        // 状态栏/虚拟导航栏显示
                        keyboardHeight - SystemBarUtils.getNavigationBarHeight(it.resources).toInt()
                    }
                } else {
                    0
                }
                layoutParams.setMargins(0, 0, 0, margin)
                it.layoutParams = layoutParams
                // A zero margin means the keyboard has just closed.
                if (margin == 0) {
                    // 滚动至顶部
                    recyclerView?.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // Without arguments the form stays uninitialized and submitAddress would throw.
            basicKYCForm = it.getBasicKycForm()
        }
        // A fresh id for each initData run groups this screen's fetches and its submit.
        requestId = UUID.randomUUID().toString()
    }

    /**
     * 获取地址建议
     */
    private fun fetchAddressSuggestions(inputAddress: String) {
        val observer = object : BaseObserver<List<UsAddressInfo>>() {
            override fun onSuccess(addressInfoList: List<UsAddressInfo>?) {
                // A response for a query the user has already changed is ignored.
                if (inputAddress != search) {
                    return
                }
                // A null list leaves the current suggestions in place.
                addressInfoList?.let {
                    addressAdapter.let { adapter ->
                        val itemCount = adapter.items.size
                        // The old rows are removed from position 1, then the new ones are inserted
                        // there, leaving the search box untouched.
                        if (itemCount > 0) {
                            adapter.notifyItemRangeRemoved(1, itemCount)
                        }
                        adapter.items = it.toMutableList()
                        adapter.notifyItemRangeInserted(1, it.size)
                    }
                }
            }

            override fun onFailure(e: Throwable) {
                // Errors are handled by the shared NetworkErrorHandler after the keyboard is
                // dismissed.
                activity?.let { it.hideKeyboard() }
                NetworkErrorHandler.handleError(this@KycNewLv1StepTwoPreAddressFragment, e)
            }
        }

        // Each step is null-safe; the subscription is only tracked for disposal when both the call
        // and disposables are non-null.
        UsKycRepositoryCentral.getKycRepo()
            .fetchAddresses(inputAddress, requestId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(observer)
            ?.let { disposables?.add(it) }
    }

    /**
     * 提交地址
     */
    private fun submitAddress(addressInfo: UsAddressInfo?) {
        // If no listener is attached, nothing happens.
        listener?.submitKyc(basicKYCForm, addressInfo, requestId)
    }

    /**
     * 显示州锁定对话框
     */
    private fun showStateLockDialog(usState: String) {
        // The state name is passed into both string resources as a format argument.
        val dialog = BncCommonDialog(
            String.format(getString(R.string.kyc_state_lock_tip_title, usState)),
            String.format(getString(R.string.kyc_state_lock_tip_content, usState)),
            getString(R.string.got_it)
        )
        dialog.show(
            requireActivity().supportFragmentManager,
            "UsStateLockDialog"
        )
    }

    companion object {
        /**
         * 创建第二步预填地址页面实例
         * @param basicKYCForm 基础KYC表单信息
         * @return 第二步预填地址Fragment实例
         */
        fun newInstance(basicKYCForm: BasicKYCForm): KycNewLv1StepTwoPreAddressFragment {
            val fragment = KycNewLv1StepTwoPreAddressFragment()
            val intent = Bundle()
            // The form travels in the arguments so that initData can read it back, including after
            // the fragment is recreated.
            intent.putBasicKycForm(basicKYCForm)
            fragment.arguments = intent
            return fragment
        }
    }
}
