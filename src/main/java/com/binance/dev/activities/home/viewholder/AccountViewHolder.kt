/*
 * Holds the home-screen account section and connects it to HomeViewModel, which is scoped to the
 * parent fragment. The init block observes the device list for the fragment's view lifecycle and
 * passes each update to the item view as a HomeAccountView. It then asks for the devices to be
 * loaded. loadData and setLoaded share the loaded flag, so loading happens once until the flag is
 * cleared.
 */
package com.binance.dev.activities.home.viewholder

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.R
import com.binance.dev.activities.home.HomeAccountView
import com.binance.dev.activities.home.HomeViewModel
import com.binance.dev.base.recycler.InflatedViewHolder

/**
 * 首页账户账户ViewHolder
 */
class AccountViewHolder(parentFragment: Fragment, parent: ViewGroup) :
	InflatedViewHolder(
		parentFragment.context!!,
		R.layout.viewholder_home_fragment_container_account,
		parent
	) {

	/**
	 * Once this flag is true, loadData does nothing until setLoaded(false) is called.
	 */
	private var loaded = false
	/**
	 * The ViewModel is scoped to the parent fragment, so this holder shares its state with
	 * anything else that gets HomeViewModel from that same fragment.
	 */
	private val viewModel: HomeViewModel by lazy {
		ViewModelProvider(parentFragment).get(HomeViewModel::class.java)
	}

	/**
	 * Updates are tied to the fragment's view lifecycle. itemView must be a HomeAccountView.
	 */
	init {
		// 观察添加的设备列表
		viewModel.userDevicesLiveData.observe(parentFragment.viewLifecycleOwner) { devices ->
			(itemView as HomeAccountView).updateDevices(devices)
		}
		viewModel.loadUserDevices()
		loadData()
	}

	fun loadData() {
		if (loaded) return
		viewModel.loadUserDevices()
		loaded = true
	}

	/**
	 * Passing false lets the next loadData call request the devices again.
	 */
	fun setLoaded(b: Boolean) {
		loaded = b
	}
}
