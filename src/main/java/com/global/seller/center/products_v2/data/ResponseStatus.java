/*
 * Carries a response's numeric code and success flag, plus an empty ResultSource annotation type.
 */
package com.global.seller.center.products_v2.data;

public class ResponseStatus {
    /**
     * 状态码
     */
    public int code;
    /**
     * 是否正常返回
     */
    public boolean success;

    public ResponseStatus(int code, boolean success) {
        this.code = code;
        this.success = success;
    }

    public @interface ResultSource{
    }
}
