/*
 * Lists the five main tabs, each pairing a menu id with the fragment class shown for it. Three of
 * these classes come from module navigators through ServiceLocator when the enum class is
 * initialized. createFragment builds a new fragment through the activity's FragmentFactory. The
 * enum is made Parcelable by writing only its constant name and reading it back with valueOf.
 */
package com.binance.dev.activities.main

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import model.annotations.ApiModelMarker
import com.binance.dev.R
import com.binance.dev.activities.home.fragment.HomeScreenFragment
import com.binance.dev.activities.main.account.AccountFragment
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.market.api.ModuleNavigator
import com.binance.trade.api.TradeNavigator
import module.core.service.api.ServiceLocator

/**
 * MainTab enum
 * Defines the main navigation tabs and their corresponding fragment classes
 */
@ApiModelMarker
enum class MainTab(
    var ID: Int,
    private val fragmentClass: Class<out Fragment>
) : Parcelable {
    HOME(
        R.id.index,
        HomeScreenFragment::class.java
    ),
    /**
     * Resolved once, at enum initialization, so this navigator service must be available before
     * MainTab is first used.
     */
    MARKETS(
        R.id.market,
        ServiceLocator.getService(com.binance.market.api.ModuleNavigator::class.java).fragmentClass
    ),
    WALLET(
        R.id.wallet,
        ServiceLocator.getService(WalletNavigator::class.java).homeFragmentClass
    ),
    ORDERS(
        R.id.orders,
        ServiceLocator.getService(TradeNavigator::class.java).spotFragmentClass
    ),
    ACCOUNT(
        R.id.account,
        AccountFragment::class.java
    );

    /**
     * Creates a fragment instance for this tab
     * 
     * @param activity The main activity context
     * @param args Optional arguments to pass to the fragment
     * @return A new fragment instance
     */
    internal fun createFragment(activity: AppCompatActivity, args: Bundle? = null): Fragment {
        // Using the FragmentFactory rather than a constructor lets the activity's factory supply
        // the instance, found by class name with the activity's class loader.
        val fragment = activity.supportFragmentManager.fragmentFactory.instantiate(
            activity.classLoader, fragmentClass.name
        )
        // Null args leave any arguments set by the factory untouched.
        if (args != null) {
            fragment.arguments = args
        }
        return fragment
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is written, so renaming a constant breaks reading any parcel that holds
        // the old name.
        parcel.writeString(name)
    }

    class MainTabCreator : Parcelable.Creator<MainTab> {
        override fun createFromParcel(`in`: Parcel): MainTab {
            // A null name throws through !!, and an unknown name throws from valueOf.
            return valueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<MainTab?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MainTab> = MainTabCreator()
    }
}
