/*
 * Shows a list of saved Address entries in a RecyclerView and reports the tapped one through the
 * constructor callback. setAddresses replaces the whole list, and each bind fills one row's views
 * from the entry at that position.
 */
package com.binance.dev.wallet.deposit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R
import com.binance.launcher.sdk.pojo.Address

internal class AddressListAdapter(
    private val onAddressSelectAction: (address: Address) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * The adapter's own list of rows. Callers' lists are copied into it, not kept.
     */
    private val addressList = ArrayList<Address>()

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addressList[position]
        holder.addressView.text = address.address
        holder.chainView.text = address.coin
        // An empty coin hides the chain view, and an empty tag hides the memo view below, e.g. a
        // coin of "" gives GONE. The text is still set when hidden.
        holder.chainView.visibility = if (address.coin.isEmpty()) View.GONE else View.VISIBLE
        holder.nameView.text = address.name
        val addressTag = address.addressTag
        holder.memoView.visibility = if (addressTag.isEmpty()) View.GONE else View.VISIBLE
        holder.memoView.text = addressTag
        // The listener is set again on every bind, so a recycled row reports the address it was
        // bound to last.
        holder.itemView.setOnClickListener {
            onAddressSelectAction(address)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_withdraw_crypto_address, parent, false))


    fun setAddresses(list: List<Address>) {
        this.addressList.clear()
        this.addressList.addAll(list)
        // Every row is rebound, since the whole list is replaced at once.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = addressList.size

}
