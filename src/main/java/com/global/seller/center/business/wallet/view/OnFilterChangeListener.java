package com.global.seller.center.business.wallet.view;

/**
 * Told when a transaction filter changes: by a number of last days, or by a from/to time range.
 */
public interface OnFilterChangeListener {
    void onChange(String type, int lastDays);

    void onChange(String type, long from, long to);
}
