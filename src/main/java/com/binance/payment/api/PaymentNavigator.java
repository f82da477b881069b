/*
 * Entry points into payment screens: builds Intents for the card and payment screens, deletes a
 * pay method asynchronously, and exposes the card screen class.
 */
package com.binance.payment.api;

import android.content.Context;
import android.content.Intent;

import com.binance.payment.api.data.CardListLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface PaymentNavigator {
    Intent createCardIntent(Context context);

    Intent createPaymentIntent(Context context, String asset);

    /**
     * The outcome comes back through the callback as a Boolean and a Throwable.
     */
    void deletePayMethod(String plaidId, Function2<? super Boolean, ? super Throwable, Unit> callback);

    Class<? extends CardListLiveData> getCardActivityClass();
}
