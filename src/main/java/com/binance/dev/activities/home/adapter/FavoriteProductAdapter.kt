/*
 * Lists market pairs as rows whose views are filled by one shared MarketPairViewBinder, and opens
 * a screen for the tapped pair. Binding writes each row's position into its view tag. The adapter
 * is set as the click listener of every row it creates, so onClick reads that tag back and passes
 * the matching pair under "bundle_data" to an intent built by the ModuleNavigator service.
 */
package com.binance.dev.activities.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import module.core.service.api.ServiceLocator
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.market.api.ModuleNavigator
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.ui.MarketPairViewBinder
import com.binance.us.hydrogen.utils.ActivityUtils

class FavoriteProductAdapter(
    private val context: Context,
    private var pairs: MutableList<MarketPair> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    inner class FavoriteProductViewHolder(context: Context, parent: ViewGroup) :
        InflatedViewHolder(context, R.layout.viewholder_item_favorite_product, parent) {
        val assetView: TextView = itemView.findViewById(R.id.asset)
        val volView: TextView = itemView.findViewById(R.id.vol)
        val priceView: TextView = itemView.findViewById(R.id.price)
        val percentView: TextView = itemView.findViewById(R.id.percents)
        val chartView: AppCompatImageView = itemView.findViewById(R.id.chart)
    }

    private val renderer = MarketPairViewBinder(context)

    /**
     * A null list keeps the current rows, but every row is redrawn either way. The held list is
     * cleared and refilled in place, so a caller that supplied the list sees the same change.
     */
    fun updatePairs(list: List<MarketPair>?) {
        list?.let {
            pairs.clear()
            pairs.addAll(list)
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return pairs.size
    }

    private fun bindPair(holder: RecyclerView.ViewHolder, position: Int) {
        val favoriteHolder = (holder as FavoriteProductViewHolder)
        val data = pairs[position]
        renderer.bind(
            favoriteHolder.assetView,
            favoriteHolder.volView,
            favoriteHolder.priceView,
            favoriteHolder.percentView,
            favoriteHolder.chartView,
            data
        )
        // Read back by onClick to find which pair was tapped.
        favoriteHolder.itemView.tag = position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPair(holder, position)
    }

    override fun onClick(v: View?) {
        val position = (v?.tag as Int)
        // A tag beyond the list, for example 5 after the list shrank to 3 items, is ignored.
        if (position >= pairs.size)
            return

        // The context must be a BaseAppActivity here, because any other Context fails this cast.
        val intent = ServiceLocator.getService(ModuleNavigator::class.java)
            .createIntent(context as BaseAppActivity)
        intent.putExtra("bundle_data", pairs[position])
        ActivityUtils.startIntent(context, intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        FavoriteProductViewHolder(
            context,
            parent
        ).also {
            it.itemView.setOnClickListener(this)
            return it
        }
    }
}
