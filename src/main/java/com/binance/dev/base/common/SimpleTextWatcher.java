/*
 * TextWatcher adapter that forwards every onTextChanged call, with its arguments unchanged, to the
 * abstract onTextChangedInternal.
 */
package com.binance.dev.base.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 简版TextWatcher，不需要实现beforeTextChanged和afterTextChanged方法
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedInternal(s, start, before, count);
    }

    /**
     * Receives the same text, start, before and count values, in the same order, as onTextChanged.
     */
    protected abstract void onTextChangedInternal(CharSequence charSequence, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {
    }
}
