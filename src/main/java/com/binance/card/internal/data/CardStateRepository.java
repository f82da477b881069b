/*
 * Supplies card state as Observable API responses, either fetched plainly or queried with a state
 * code.
 */
package com.binance.card.internal.data;

import com.binance.base.net.response.ApiResponse;
import com.binance.card.api.CardStateBean;

import io.reactivex.Observable;

public interface CardStateRepository {
    Observable<ApiResponse<CardStateBean>> fetchCardState();

    Observable<ApiResponse<CardStateBean>> queryCardState(String stateCode);
}
