/*
 * Fragment base that keeps the host activity as a KycView while attached and drops the reference
 * on detach, so subclasses see null when detached.
 */
package com.binance.dev.kyc

import android.content.Context
import com.binance.dev.base.fragment.BaseAppFragment

abstract class BaseKYCSettingFragment : BaseAppFragment() {
    protected var listener: KycView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement KycView leaves listener null.
        if (context is KycView) {
            listener = context
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    internal val getListener: KycView?
        get() = listener
}
