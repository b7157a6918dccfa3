/*
 * Generic response envelope holding the payload, an extra block R, a Message, flags and error
 * codes.
 */
package com.global.seller.center.middleware.net.mtop.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class Data<T, R> {
    public T data;
    public R extra;
    public Message message;

    public boolean showReporter;
    public boolean ignore;

    public List<String> errorCodes;

}
