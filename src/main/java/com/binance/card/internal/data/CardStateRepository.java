package com.binance.card.internal.data;

import com.binance.base.net.response.ApiResponse;
import com.binance.card.api.CardStateBean;

import io.reactivex.q;

public interface CardStateRepository {
    /**
     * Both calls yield an ApiResponse of CardStateBean. Only queryCardState takes a string
     * argument.
     */
    q<ApiResponse<CardStateBean>> fetchCardState();

    q<ApiResponse<CardStateBean>> queryCardState(String str);
}
