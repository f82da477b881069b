/*
 * Display contract for a title, subtitle, description and icon resource id.
 */
package com.binance.ocbs.data.repository.pojo;

public interface TitledItem {
    public interface Marker {
    }

    CharSequence getDescription();

    int getIconResId();

    CharSequence getSubtitle();

    CharSequence getTitle();
}
