/*
 * Tagged live data for the show-balance flag. It loads the saved flag from shared preferences when
 * started, and update publishes a new value and saves it.
 */
package com.binance.dev.wallet.api;

import androidx.annotation.Nullable;

import storage.prefs.SharedPreferenceManager;
import com.binance.datacentral.TaggedLiveData;

public final class PersistedBooleanLiveData extends TaggedLiveData<Boolean> {

    @Override
    public void onStart() {
        postValue(WalletPreferences.getShowBalance(SharedPreferenceManager.getInstance()));
    }

    @Override
    public boolean isEmpty() {
        return getValue() == null;
    }

    public void update(@Nullable Boolean value) {
        postValue(value);
        // A null is still posted, so observers see an empty value, but nothing is written to
        // preferences.
        if (value == null) {
            return;
        }
        WalletPreferences.setShowBalance(SharedPreferenceManager.getInstance(), value);

    }
}
