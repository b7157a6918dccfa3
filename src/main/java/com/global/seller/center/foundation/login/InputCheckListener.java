package com.global.seller.center.foundation.login;

/**
 * Callback that receives a message when an input check fails.
 */
public interface InputCheckListener {
    /**
     * 校验不通过
     *
     * @param retMsg
     */
    void onFailed(String retMsg);
}
