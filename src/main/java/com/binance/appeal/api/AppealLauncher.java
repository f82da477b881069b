/*
 * Contract for launching a flow from a host FragmentActivity for one user id.
 */
package com.binance.appeal.api;

import androidx.fragment.app.FragmentActivity;

public interface AppealLauncher {

    void start(FragmentActivity activity, String uid);

}
