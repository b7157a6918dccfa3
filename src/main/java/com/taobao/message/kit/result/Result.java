/*
 * Holds a data value with an optional error code and message. Success depends only on the error
 * code being null, so a result built from data alone succeeds, and one carrying any error code
 * fails even when data is present.
 */
package com.taobao.message.kit.result;

public class Result<T>{

    private String errorCode = null;

    private String errorMsg = null;

    private T data;

    public Result(T data) {
        this.data = data;
    }

    public static <T> Result<T> obtain(T data) {
        return new Result<>(data);
    }

    public T getData(){
        return data;
    }


    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * A non-null code counts as failure even if the message is null.
     */
    public boolean isSuccess(){
        return errorCode == null;
    }

    @Override
    public String toString() {
        return "Result{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }

    public Result(String errorCode, String errorMsg, T data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    /**
     * 泛型自动推导
     */
    public static <T> Result<T> obtain(String errorCode, String errorMsg, T data) {
        return new Result<>(errorCode,errorMsg,data);
    }

}
