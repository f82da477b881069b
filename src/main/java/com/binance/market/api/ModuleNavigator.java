/*
 * Exposes a module's main and secondary fragment classes, and builds an Intent for a given
 * Context.
 */
package com.binance.market.api;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface ModuleNavigator {

    Class<? extends Fragment> getFragmentClass();

    Intent createIntent(Context context);

    Class<? extends Fragment> getSecondaryFragmentClass();
}
