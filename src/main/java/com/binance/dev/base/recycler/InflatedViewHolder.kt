/*
 * A base ViewHolder that inflates the given layout against parent without attaching it.
 * RecyclerView attaches the view itself, while the inflated view still gets the parent's layout
 * params.
 */
package com.binance.dev.base.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class InflatedViewHolder(context: Context, @LayoutRes layoutId: Int, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
