/*
 * Builds the referral-details address once, when the class loads, from ApiHostManager.baseUrl and
 * a fixed path.
 */
package com.binance.dev.base.widgets;

import com.binance.dev.base.net.ApiHostManager;

final public class ReferralDetailsUrl {
    private static final String url = ApiHostManager.baseUrl + "/en/referral-details";

    public final static String getReferralDetailsUrl() {
        return url;
    }
}
