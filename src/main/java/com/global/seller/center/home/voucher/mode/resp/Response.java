/*
 * Immutable result wrapper built only through static factories: success sets isSuccess true and
 * isSystem false, while every error variant sets isSuccess false and chooses isSystem.
 */
package com.global.seller.center.home.voucher.mode.resp;

/**
 * 后台返回的结果
 */
public class Response<T> {

    /**
     * 代金券请求是否成功
     */
    public final boolean isSuccess;

    /**
     * 是否是系统级别的问题
     */
    public final boolean isSystem;

    /**
     * 后台返回状态
     */
    public final String retCode;

    /**
     * 后台返回数据
     */
    public final T model;

    /**
     * 后台返回提示消息
     */
    public final String retMsg;

    private Response(boolean isSuccess, boolean isSystem, String retCode, String retMsg, T model) {
        this.isSuccess = isSuccess;
        this.isSystem = isSystem;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.model = model;
    }

    public static <E> Response<E> success(String retCode, String retMsg, E model) {
        return new Response<>(true, false, retCode, retMsg, model);
    }

    /**
     * Plain business error: isSystem false and a null model.
     */
    public static <E> Response<E> error(String retCode, String retMsg) {
        return error(false, retCode, retMsg);
    }

    /**
     * Same as error, but isSystem is true and the model is null.
     */
    public static <E> Response<E> systemError(String retCode, String retMsg) {
        return error(true, retCode, retMsg);
    }

    public static <E> Response<E> error(boolean isSystem, String retCode, String retMsg) {
        return error(isSystem, retCode, retMsg, null);
    }

    /**
     * The only failure factory that still carries a model.
     */
    public static <E> Response<E> error(boolean isSystem, String retCode, String retMsg, E model) {
        return new Response<>(false, isSystem, retCode, retMsg, model);
    }
}
