/*
 * Contract for opening wallet screens: an implementer supplies the home fragment class, intents
 * for deposit, wallet detail, send and recurring purchase, and shows the instant trade dialog.
 */
package com.binance.dev.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface WalletNavigator {

    Class<? extends Fragment> getHomeFragmentClass();

    Intent newDepositIntent(Context context);

    Intent newWalletDetailIntent(Activity activity, String cryptoCode);

    Intent newSendIntent(Context context);

    Intent newRecurringPurchaseIntent(Context context);

    void showInstantTradeDialog(FragmentManager fragmentManager);

}
