package com.global.seller.center.storepickup.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Store pickup codes: reads a pickup code from what was scanned or typed, and opens the pickup page for it.
 */
public interface IStorePickupService extends IProvider {

    /** The pickup code in the input (a bare code or a deep link), else the input itself. */
    String getCode(Context context, String input);

    /** Opens the pickup page when the input is a pickup code or link; false when it is none. */
    boolean processCode(Context context, String input);
}
