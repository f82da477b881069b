/*
 * Holder for the trailing add-payment-method row, inflating its layout with no bound views of its
 * own.
 */
package com.binance.dev.activities.main.account

import android.content.Context
import android.view.ViewGroup
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class PaymentAddViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(
    context,
    R.layout.layout_item_payment_method_add,
    parent
)
