package com.global.seller.center.business.dynamic.framework;

/**
 * A protocol listener that is also told the error of a failed request.
 */
public interface ProtocolWithErrorListener<T> extends ProtocolListener<T> {
    void onError(String code, String msg);
}
