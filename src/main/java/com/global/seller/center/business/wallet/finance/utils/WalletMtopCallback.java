/*
 * Callback with failure and success hooks; through TType, getTType returns the concrete T that the
 * subclass declares.
 */
package com.global.seller.center.business.wallet.finance.utils;

public abstract class WalletMtopCallback<T> extends TType<T> {
    public abstract void onFailure(String code, String msg);

    public abstract void onSuccess(String traceId, String json, T data);
}
